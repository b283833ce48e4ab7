// Stand-in for Minecraft's AdvancementHolder: only what the mods call.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {}
