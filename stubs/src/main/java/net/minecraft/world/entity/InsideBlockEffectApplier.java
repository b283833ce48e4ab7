// Stand-in for Minecraft's InsideBlockEffectApplier: only what the mods call.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {}
