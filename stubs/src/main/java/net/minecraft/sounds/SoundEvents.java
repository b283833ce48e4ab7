// Stand-in for Minecraft's SoundEvents: only what the mods call.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent CREEPER_PRIMED = of("entity.creeper.primed"), WOOD_BREAK = of("block.wood.break"),
        AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime"), FIREWORK_ROCKET_BLAST = of("entity.firework_rocket.blast"),
        FIREWORK_ROCKET_LARGE_BLAST = of("entity.firework_rocket.large_blast"), FIREWORK_ROCKET_TWINKLE = of("entity.firework_rocket.twinkle"),
        EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = new Holder<>(of("entity.generic.explode"), null);
    /**
     * Never registered here, unlike Minecraft, which registers each in the sound registry.
     */
    private static SoundEvent of(String path) { return new SoundEvent(Identifier.withDefaultNamespace(path)); }
}
