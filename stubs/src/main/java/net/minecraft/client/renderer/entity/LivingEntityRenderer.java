// Stand-in for Minecraft's LivingEntityRenderer: only what the mods call.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends Model<? super S>> implements RenderLayerParent<S, M> {
	protected final M model;
	private final List<RenderLayer<S, M>> layers = new ArrayList<>();

	/**
	 * The shadow radius is dropped here, unlike Minecraft, which keeps it for the shadow.
	 */
	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) { this.model = model; }
	public M getModel() { return model; }
	protected final void addLayer(RenderLayer<S, M> layer) { layers.add(layer); }
	public abstract Identifier getTextureLocation(S state);
	public static int getOverlayCoords(LivingEntityRenderState state, float whiteOverlay) { return OverlayTexture.pack(whiteOverlay, state.hasRedOverlay); }

	/**
	 * partialTick is ignored in this stub, unlike Minecraft, which interpolates position and
	 * rotation between ticks.
	 */
	public void extractRenderState(T entity, S state, float partialTick) {
		state.x = entity.getX(); state.y = entity.getY(); state.z = entity.getZ();
		state.yRot = entity.getYRot(); state.xRot = entity.getXRot();
		state.hasRedOverlay = entity.hurtTime > 0;
	}

	public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
		pose.pushPose();
		pose.scale(-1, -1, 1);
		collector.submitModel(model, state, pose, getTextureLocation(state), state.lightCoords, getOverlayCoords(state, 0), state.outlineColor);
		for (RenderLayer<S, M> layer : layers) layer.submit(pose, collector, state.lightCoords, state, state.yRot, state.xRot);
		pose.popPose();
	}
}
