// Stand-in for Minecraft's ParticleTypes: only what the mods call.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public record Simple(String name) implements ParticleOptions {}
    public static final Simple FIREWORK = new Simple("firework"), END_ROD = new Simple("end_rod");
}
