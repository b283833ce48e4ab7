// Stand-in for Minecraft's RenderPipelines: only what the mods call.
package net.minecraft.client.renderer;

public final class RenderPipelines {
	public static final String GUI_TEXTURED = "gui_textured";
}
