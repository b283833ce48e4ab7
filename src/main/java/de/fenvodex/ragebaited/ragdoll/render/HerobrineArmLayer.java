/*
 * A render layer that draws a second, slightly inflated player arm over each avatar arm holding
 * CreativeTools.YEET_GLOVE. The arm is textured with the default player texture for the avatar's
 * model type. Each time it is drawn, the overlay copies the parent model's current arm pose. The
 * static texture method is shared with the first-person hand code, so both views use one image.
 */
package de.fenvodex.ragebaited.ragdoll.render;

import com.mojang.blaze3d.vertex.PoseStack;

import de.fenvodex.ragebaited.ragdoll.CreativeTools;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerModelType;

public final class HerobrineArmLayer extends RenderLayer<AvatarRenderState, PlayerModel> {
    private final PlayerModel overlay;

    public HerobrineArmLayer(final RenderLayerParent<AvatarRenderState, PlayerModel> parent, final boolean slim) {
        super(parent);
        // The 0.015 cube deformation makes the overlay arms slightly larger than the parent's, so
        // they sit just outside the skin instead of overlapping it. The 64 by 64 size matches the
        // player texture layout.
        final LayerDefinition definition = LayerDefinition.create(PlayerModel.createMesh(new CubeDeformation(0.015F), slim), 64, 64);
        this.overlay = new PlayerModel(definition.bakeRoot(), slim);
        // Sleeves are hidden so only the bare arm cube is drawn.
        this.overlay.leftSleeve.visible = false; this.overlay.rightSleeve.visible = false;
    }

    @Override
    public void submit(final PoseStack pose, final SubmitNodeCollector collector, final int light, final AvatarRenderState state, final float yRot, final float xRot) {
        // Invisible and spectator avatars get no overlay. Otherwise each hand is tested
        // separately, so holding two gloves draws both arms.
        if (state.isInvisible || state.isSpectator) return;
        if (state.rightHandItemStack.is(CreativeTools.YEET_GLOVE)) this.draw(this.overlay.rightArm, this.getParentModel().rightArm, pose, collector, light, state);
        if (state.leftHandItemStack.is(CreativeTools.YEET_GLOVE)) this.draw(this.overlay.leftArm, this.getParentModel().leftArm, pose, collector, light, state);
    }

    private void draw(final ModelPart arm, final ModelPart source, final PoseStack pose, final SubmitNodeCollector collector, final int light, final AvatarRenderState state) {
        // Copying the parent arm's stored pose makes the overlay follow the current animation;
        // without this step the overlay would stay in its default pose.
        arm.loadPose(source.storePose());
        // A color of -1 has every channel full, so the texture is not tinted. The overlay
        // coordinates come from the avatar state with no white blend.
        collector.submitModelPart(arm, pose, RenderTypes.entityCutout(texture(state)), light, LivingEntityRenderer.getOverlayCoords(state, 0.0F), null, -1, state.outlineColor);
    }

    public static Identifier texture(final AvatarRenderState state) {
        final boolean slim = state.skin.model() == PlayerModelType.SLIM;
        // For example, a slim skin gives textures/entity/player/slim/steve.png in the minecraft
        // namespace; every other model type uses the wide folder.
        return Identifier.withDefaultNamespace("textures/entity/player/" + (slim ? "slim" : "wide") + "/steve.png");
    }
}
