// Stand-in for Minecraft's AvatarRenderer: only what the mods call.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel.ArmPose;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.ItemStack;

public class AvatarRenderer<A extends Avatar> extends LivingEntityRenderer<A, AvatarRenderState, PlayerModel> {
	private final boolean slim;
	public AvatarRenderer(EntityRendererProvider.Context context, boolean slim) { super(context, new PlayerModel(PlayerModel.createMesh(new CubeDeformation(0), slim).get(), slim), 0.5F); this.slim = slim; }
	@Override public Identifier getTextureLocation(AvatarRenderState state) { return state.skin.texture(); }

	@Override public void extractRenderState(A avatar, AvatarRenderState s, float partialTick) {
		super.extractRenderState(avatar, s, partialTick);
		// The skin texture is built from the UUID here, unlike Minecraft, which uses the skin
		// loaded for the avatar.
		s.skin = new AvatarRenderState.Skin(Identifier.withDefaultNamespace("skins/" + avatar.getUUID()), slim ? PlayerModelType.SLIM : PlayerModelType.WIDE);
		s.isSpectator = avatar.isSpectator();
		ItemStack main = avatar.getItemInHand(InteractionHand.MAIN_HAND), off = avatar.getItemInHand(InteractionHand.OFF_HAND);
		// mainArm is never read from the avatar here, unlike Minecraft, which copies the entity's
		// main arm.
		boolean right = s.mainArm == HumanoidArm.RIGHT;
		s.rightHandItemStack = right ? main : off; s.leftHandItemStack = right ? off : main;
		s.rightArmPose = s.rightHandItemStack.getCount() > 0 ? ArmPose.ITEM : ArmPose.EMPTY;
		s.leftArmPose = s.leftHandItemStack.getCount() > 0 ? ArmPose.ITEM : ArmPose.EMPTY;
		// Sleeves always show here; Minecraft follows the player's skin settings.
		s.showRightSleeve = s.showLeftSleeve = true;
	}

	public void renderRightHand(PoseStack pose, SubmitNodeCollector collector, int light, Identifier texture, boolean sleeve) { renderHand(pose, collector, light, texture, model.rightArm, model.rightSleeve, sleeve); }
	public void renderLeftHand(PoseStack pose, SubmitNodeCollector collector, int light, Identifier texture, boolean sleeve) { renderHand(pose, collector, light, texture, model.leftArm, model.leftSleeve, sleeve); }
	private void renderHand(PoseStack pose, SubmitNodeCollector collector, int light, Identifier texture, ModelPart arm, ModelPart sleevePart, boolean sleeve) {
		model.root().resetPose();
		sleevePart.visible = sleeve;
		collector.submitModelPart(arm, pose, RenderTypes.entityCutout(texture), light, OverlayTexture.NO_OVERLAY, null, -1, 0);
	}
}
