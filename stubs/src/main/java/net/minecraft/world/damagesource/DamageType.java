// Stand-in for Minecraft's DamageType: only what the mods call. A damage type knows its tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record DamageType(Set<TagKey<DamageType>> tags) {}
