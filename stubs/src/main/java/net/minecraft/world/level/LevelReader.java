// Stand-in for Minecraft's LevelReader: only what the mods call.
package net.minecraft.world.level;

public interface LevelReader {}
