// Stand-in for Minecraft's LerpingBossEvent: only what the mods call.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public record LerpingBossEvent(Component getName, float progress) {}
