// Stand-in for Minecraft's RenderLayerParent: only what the mods call.
package net.minecraft.client.renderer.entity;

public interface RenderLayerParent<S, M> {
	M getModel();
}
