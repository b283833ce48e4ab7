// Stand-in for Minecraft's SpriteIconButton: only what the mods call.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

public class SpriteIconButton extends Button {
	private final Identifier sprite;
	public SpriteIconButton(int x, int y, int width, int height, Component message, Identifier sprite, OnPress onPress) { super(x, y, width, height, Component.literal(""), onPress); this.sprite = sprite; narration = m -> message; }
	@Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		if (visible) graphics.blit(RenderPipelines.GUI_TEXTURED, sprite, getX() + (width - 16) / 2, getY() + (height - 16) / 2, 0, 0, 16, 16, 16, 16, 16, 16, ARGB.white(alpha));
	}
}
