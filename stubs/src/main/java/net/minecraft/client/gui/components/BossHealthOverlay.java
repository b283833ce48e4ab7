// Stand-in for Minecraft's BossHealthOverlay: only what the mods call.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class BossHealthOverlay {
	private final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();
	// A bar already shown keeps its place when it changes.
	public void update(UUID id, Component name, float progress) { events.put(id, new LerpingBossEvent(name, progress)); }
	public void remove(UUID id) { events.remove(id); }

	/**
	 * Each bar shows its stored progress at once, while the game's bars ease toward a new value
	 * over a short time.
	 */
	public void extractRenderState(GuiGraphicsExtractor graphics) {
		int x = graphics.guiWidth() / 2 - 90, y = 12;
		for (LerpingBossEvent e : events.values()) {
			graphics.text(Minecraft.getInstance().font, e.getName().getString(), x, y - 9, -1, true);
			graphics.fill(x, y, x + 180, y + 5, 0xFF404040);
			graphics.fill(x, y, x + (int) (180 * e.progress()), y + 5, -1);
			y += 20;
		}
	}
}
