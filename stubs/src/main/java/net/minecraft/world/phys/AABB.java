// Stand-in for Minecraft's AABB: only what the mods call.
package net.minecraft.world.phys;

import java.util.Optional;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) { minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2); maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2); }
    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
    public AABB inflate(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }
    public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
    public AABB expandTowards(Vec3 v) { return new AABB(minX + Math.min(0, v.x), minY + Math.min(0, v.y), minZ + Math.min(0, v.z), maxX + Math.max(0, v.x), maxY + Math.max(0, v.y), maxZ + Math.max(0, v.z)); }
    public boolean intersects(AABB o) { return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ; }
    public double getYsize() { return maxY - minY; }
    public double[] min() { return new double[]{minX, minY, minZ}; }
    public double[] max() { return new double[]{maxX, maxY, maxZ}; }
    // The first point where the segment from a to b enters the box (a itself when it starts inside).
    public Optional<Vec3> clip(Vec3 a, Vec3 b) {
        double[] o = {a.x, a.y, a.z}, d = {b.x - a.x, b.y - a.y, b.z - a.z}, lo = min(), hi = max();
        double t0 = 0, t1 = 1;
        for (int i = 0; i < 3; i++) {
            // Minecraft's AABB.clip finds no hit when the segment starts inside the box; this stub
            // returns the start point.
            if (d[i] == 0) { if (o[i] < lo[i] || o[i] > hi[i]) return Optional.empty(); continue; }
            double u = (lo[i] - o[i]) / d[i], w = (hi[i] - o[i]) / d[i];
            t0 = Math.max(t0, Math.min(u, w)); t1 = Math.min(t1, Math.max(u, w));
        }
        return t0 <= t1 ? Optional.of(a.add(b.subtract(a).scale(t0))) : Optional.empty();
    }
}
