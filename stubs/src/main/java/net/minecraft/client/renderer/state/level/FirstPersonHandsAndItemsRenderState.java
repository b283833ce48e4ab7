// Stand-in for Minecraft's FirstPersonHandsAndItemsRenderState: only what the mods call.
package net.minecraft.client.renderer.state.level;

public class FirstPersonHandsAndItemsRenderState {
	public boolean isScoping;
}
