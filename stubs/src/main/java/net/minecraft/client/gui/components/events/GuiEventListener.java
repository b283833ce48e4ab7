// Stand-in for Minecraft's GuiEventListener: only what the mods call.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {}
