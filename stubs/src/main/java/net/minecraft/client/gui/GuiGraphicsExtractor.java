// Stand-in for Minecraft's GuiGraphicsExtractor: only what the mods call.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

// Records each draw (op: fill, fillGradient, blit, text, item) with the pose in force.
public class GuiGraphicsExtractor {
	public record Draw(String op, Object what, Matrix3x2f pose, List<Number> args) {}
	public final List<Draw> draws = new ArrayList<>();
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final int width, height;

	public GuiGraphicsExtractor(int width, int height) { this.width = width; this.height = height; }
	public int guiWidth() { return width; }
	public int guiHeight() { return height; }
	public Matrix3x2fStack pose() { return pose; }
	private void add(String op, Object what, Number... args) { draws.add(new Draw(op, what, new Matrix3x2f(pose), List.of(args))); }

	public void fill(int x0, int y0, int x1, int y1, int color) { add("fill", null, x0, y0, x1, y1, color); }
	public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) { add("fillGradient", null, x0, y0, x1, y1, top, bottom); }
	/**
	 * The pipeline is not recorded, and text also drops the font and shadow flag, so a shadowed
	 * draw looks the same as a plain one; Minecraft uses all of these when drawing.
	 */
	public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
		add("blit", texture, x, y, u, v, width, height, regionWidth, regionHeight, textureWidth, textureHeight, color);
	}
	public void text(Font font, String text, int x, int y, int color, boolean shadow) { add("text", text, x, y, color); }
	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { add("text", text.text(), x, y, color); }
	public void item(ItemStack stack, int x, int y) { add("item", stack, x, y); }
}
