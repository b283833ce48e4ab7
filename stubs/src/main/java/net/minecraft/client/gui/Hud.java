// Stand-in for Minecraft's Hud: only what the mods call.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.components.BossHealthOverlay;

public class Hud {
	public final BossHealthOverlay bossOverlay = new BossHealthOverlay();
	public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		int x = graphics.guiWidth() / 2, y = graphics.guiHeight() / 2;
		graphics.fill(x - 1, y - 4, x + 1, y + 4, -1);
		bossOverlay.extractRenderState(graphics);
	}
}
