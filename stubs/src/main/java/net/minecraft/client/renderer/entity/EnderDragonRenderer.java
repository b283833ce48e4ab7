// Stand-in for Minecraft's EnderDragonRenderer: only what the mods call.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.monster.dragon.EnderDragonModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EnderDragonRenderer {
	private static final Identifier DRAGON_TEXTURE_LOCATION = Identifier.withDefaultNamespace("textures/entity/dragon.png");
	private static final RenderType EYES = new RenderType("eyes", Identifier.withDefaultNamespace("textures/entity/dragon_eyes.png"));
	private final EnderDragonModel model = new EnderDragonModel();

	public EnderDragonRenderer(EntityRendererProvider.Context context) {}

	public void extractRenderState(EnderDragon dragon, EnderDragonRenderState s, float partialTick) {
		s.x = dragon.getX(); s.y = dragon.getY(); s.z = dragon.getZ();
		s.hasRedOverlay = dragon.hurtTime > 0;
		// Here flapTime follows the level's game time, so one wing beat takes 20 ticks; Minecraft
		// interpolates the dragon's own flap time instead.
		s.flapTime = (dragon.level().getGameTime() + partialTick) / 20F;
		s.beamOffset = dragon.nearestCrystal == null ? null : dragon.nearestCrystal.position().subtract(dragon.position());
	}

	public void submit(EnderDragonRenderState s, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		pose.scale(-1, -1, 1);
		collector.submitModel(model, s, pose, DRAGON_TEXTURE_LOCATION, s.lightCoords, OverlayTexture.pack(0, s.hasRedOverlay), s.outlineColor);
		collector.submitModel(model, s, pose, EYES, s.lightCoords, OverlayTexture.NO_OVERLAY, s.outlineColor);
		pose.popPose();
	}
}
