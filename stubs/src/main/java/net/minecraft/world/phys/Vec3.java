// Stand-in for Minecraft's Vec3: only what the mods call.
package net.minecraft.world.phys;

import java.util.List;

import com.mojang.serialization.Codec;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    // A list of three numbers.
    public static final Codec<Vec3> CODEC = Codec.of(v -> List.of(v.x, v.y, v.z), t -> { List<?> l = (List<?>) t; return new Vec3(((Number) l.get(0)).doubleValue(), ((Number) l.get(1)).doubleValue(), ((Number) l.get(2)).doubleValue()); });
    public final double x, y, z;
    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double x() { return x; }
    public double z() { return z; }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 add(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 subtract(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }
    public Vec3 normalize() { double l = length(); return l < 1e-5 ? ZERO : scale(1 / l); }
    public double distanceToSqr(Vec3 v) { double a = x - v.x, b = y - v.y, c = z - v.z; return a * a + b * b + c * c; }
    public double distanceTo(Vec3 v) { return Math.sqrt(distanceToSqr(v)); }
    /**
     * Minecraft compares the coordinates with Double.compare; == here matches 0.0 with -0.0 and
     * never matches NaN.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
