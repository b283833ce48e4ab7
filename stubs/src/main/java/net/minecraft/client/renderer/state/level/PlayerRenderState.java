// Stand-in for Minecraft's PlayerRenderState: only what the mods call.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;

public class PlayerRenderState {
	public AvatarRenderState avatarRenderState;
}
