// Stand-in for Minecraft's FirstPersonHandsAndItemsRenderer: only what the mods call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public class FirstPersonHandsAndItemsRenderer {
	private final Minecraft minecraft;
	public FirstPersonHandsAndItemsRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

	public void submitArmWithItem(PlayerRenderState localPlayer, FirstPersonHandsAndItemsRenderState state, float deltaPartialTick, float envPartialTick, InteractionHand hand, float swingProgress, ItemStack item, float equipProgress, PoseStack pose, SubmitNodeCollector collector, int packedLight) {
		AvatarRenderState avatar = localPlayer.avatarRenderState;
		HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? avatar.mainArm : avatar.mainArm.getOpposite();
		// The item is placed by equipProgress alone; swingProgress and item transforms are ignored
		// here, while Minecraft also swings and turns the held item.
		if (item.getCount() > 0) { pose.pushPose(); pose.translate(arm == HumanoidArm.RIGHT ? 0.5 : -0.5, -0.5 - equipProgress * 0.5, -1); collector.submitItem(item, pose, packedLight, OverlayTexture.NO_OVERLAY); pose.popPose(); }
		else if (hand == InteractionHand.MAIN_HAND && !avatar.isInvisible) renderPlayerArm(pose, collector, packedLight, equipProgress, swingProgress, arm, localPlayer);
	}

	protected void renderPlayerArm(PoseStack pose, SubmitNodeCollector collector, int light, float equipProgress, float swingProgress, HumanoidArm arm, PlayerRenderState state) {
		pose.pushPose();
		pose.translate(arm == HumanoidArm.RIGHT ? 0.6 : -0.6, -0.6 - equipProgress * 0.5, -0.8 - swingProgress * 0.4);
		renderPlayerHand(pose, collector, light, arm, state);
		pose.popPose();
	}

	private void renderPlayerHand(PoseStack pose, SubmitNodeCollector collector, int light, HumanoidArm arm, PlayerRenderState state) {
		AvatarRenderState a = state.avatarRenderState;
		AvatarRenderer<?> renderer = minecraft.getEntityRenderDispatcher().getRenderer(a);
		if (arm == HumanoidArm.RIGHT) renderer.renderRightHand(pose, collector, light, a.skin.texture(), a.showRightSleeve);
		else renderer.renderLeftHand(pose, collector, light, a.skin.texture(), a.showLeftSleeve);
	}
}
