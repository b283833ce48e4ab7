// Stand-in for Minecraft's Heightmap: only what the mods call.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
