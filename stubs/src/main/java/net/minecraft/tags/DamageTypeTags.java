// Stand-in for Minecraft's DamageTypeTags: only what the mods call.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FALL = TagKey.of("is_fall"), IS_FIRE = TagKey.of("is_fire"), IS_PROJECTILE = TagKey.of("is_projectile"), IS_EXPLOSION = TagKey.of("is_explosion");
}
