// Stand-in for Minecraft's ParticleOptions: only what the mods call.
package net.minecraft.core.particles;

public interface ParticleOptions {}
