// Stand-in for Minecraft's Screen: only what the mods call.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	public int width, height;
	private final List<GuiEventListener> children = new ArrayList<>();

	/**
	 * The title is dropped here, while Minecraft's Screen keeps it as the screen's title.
	 */
	protected Screen(Component title) {}
	public List<GuiEventListener> children() { return children; }
	protected <T extends AbstractWidget> T addRenderableWidget(T widget) { children.add(widget); return widget; }
	// Open or resize: widgets built anew.
	public final void init(int width, int height) { this.width = width; this.height = height; children.clear(); init(); }
	protected void init() {}
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		for (GuiEventListener c : children) if (c instanceof AbstractWidget w) w.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}
}
