// Stand-in for Minecraft's OverlayTexture: only what the mods call.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
	public static final int NO_OVERLAY = pack(0, false);
	public static int pack(float u, boolean hurt) { return (int) (u * 15) | (hurt ? 1 : 0) << 16; }
}
