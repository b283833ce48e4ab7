// Stand-in for Minecraft's LogoRenderer: only what the mods call.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

public class LogoRenderer {
	private static final Identifier LOGO = Identifier.withDefaultNamespace("textures/gui/title/logo.png");
	/**
	 * Only the logo image is drawn here; the game also draws the edition strip below it.
	 */
	public void extractRenderState(GuiGraphicsExtractor graphics, int width, float alpha, int heightOffset) {
		graphics.blit(RenderPipelines.GUI_TEXTURED, LOGO, (width - 256) / 2, heightOffset, 0, 0, 256, 44, 256, 44, 256, 64, ARGB.white(alpha));
	}
}
