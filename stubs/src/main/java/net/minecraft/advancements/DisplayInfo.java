// Stand-in for Minecraft's DisplayInfo: only what the mods call.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStackTemplate;

public record DisplayInfo(ItemStackTemplate icon, Component title, AdvancementType type, boolean showToast) {}
