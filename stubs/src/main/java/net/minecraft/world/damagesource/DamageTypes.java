// Stand-in for Minecraft's DamageTypes: only what the mods call, and the types a test hits with.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();
    public static final ResourceKey<DamageType> GENERIC = of("generic"), PLAYER_ATTACK = of("player_attack"), MOB_ATTACK = of("mob_attack"),
        FALLING_BLOCK = of("falling_block"), DROWN = of("drown"), IN_WALL = of("in_wall"), FALL = of("fall", DamageTypeTags.IS_FALL),
        IN_FIRE = of("in_fire", DamageTypeTags.IS_FIRE), ARROW = of("arrow", DamageTypeTags.IS_PROJECTILE),
        EXPLOSION = of("explosion", DamageTypeTags.IS_EXPLOSION);
    /**
     * Tags are fixed here in code, unlike Minecraft, where damage types and their tags come from
     * data packs.
     */
    @SafeVarargs private static ResourceKey<DamageType> of(String name, TagKey<DamageType>... tags) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
        TYPES.put(key, new DamageType(Set.of(tags)));
        return key;
    }
}
