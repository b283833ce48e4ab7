// Stand-in for Minecraft's DustParticleOptions: only what the mods call.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {}
