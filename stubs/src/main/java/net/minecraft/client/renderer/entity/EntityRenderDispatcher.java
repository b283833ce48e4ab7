// Stand-in for Minecraft's EntityRenderDispatcher: only what the mods call.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.player.PlayerModelType;

public class EntityRenderDispatcher {
	private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
	private final AvatarRenderer<Avatar> wide = new AvatarRenderer<>(context, false), slim = new AvatarRenderer<>(context, true);
	/**
	 * Holds only two avatar renderers, picked by skin; the game's covers every entity type.
	 */
	public AvatarRenderer<?> getRenderer(AvatarRenderState state) { return state.skin.model() == PlayerModelType.SLIM ? slim : wide; }
}
