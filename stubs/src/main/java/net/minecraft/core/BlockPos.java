// Stand-in for Minecraft's BlockPos: only what the mods call.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int getX, int getY, int getZ) {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    public static BlockPos containing(Vec3 p) { return new BlockPos((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z)); }
    public BlockPos offset(int x, int y, int z) { return new BlockPos(getX + x, getY + y, getZ + z); }
    public BlockPos offset(BlockPos p) { return offset(p.getX, p.getY, p.getZ); }
    public BlockPos above(int n) { return offset(0, n, 0); }
    public BlockPos relative(Direction d) { return offset(d.x, d.y, d.z); }
    public double distSqr(BlockPos p) { double x = getX - p.getX, y = getY - p.getY, z = getZ - p.getZ; return x * x + y * y + z * z; }
    public BlockPos immutable() { return this; }
}
