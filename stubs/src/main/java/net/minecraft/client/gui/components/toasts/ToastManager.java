// Stand-in for Minecraft's ToastManager: only what the mods call.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Toasts here never expire, unlike the game's, which leave after their display time.
 */
public class ToastManager {
	public final List<Component> toasts = new ArrayList<>();
	public void extractRenderState(GuiGraphicsExtractor graphics) {
		int y = 12;
		for (Component toast : toasts) { graphics.text(Minecraft.getInstance().font, toast.getString(), graphics.guiWidth() - 152, y, -1, false); y += 32; }
	}
}
