// Stand-in for Minecraft's AbstractWidget: only what the mods call.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;

public abstract class AbstractWidget implements GuiEventListener {
	private int x, y;
	protected int width, height;
	protected final Component message;
	public Tooltip tooltip;
	public boolean visible = true;
	public float alpha = 1.0F;

	protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public void setX(int x) { this.x = x; }
	public void setY(int y) { this.y = y; }
	public float getAlpha() { return alpha; }
	/**
	 * Each widget is drawn as the same grey box with its message at a fixed offset, while the
	 * game's widgets draw their own sprites and centre their text.
	 */
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) return;
		graphics.fill(x, y, x + width, y + height, ARGB.white(alpha) & 0xFF808080);
		graphics.text(Minecraft.getInstance().font, message.getString(), x + 4, y + 6, ARGB.white(alpha), true);
	}
}
