/*
 * Adds an arm overlay layer to each avatar renderer when it is built, and changes each avatar's
 * render state after it is extracted. For every arm holding CreativeTools.YEET_GLOVE, that arm
 * gets the empty pose and its sleeve is hidden, so the HerobrineArmLayer overlay covers a plain,
 * hanging arm.
 */
package de.fenvodex.ragebaited.ragdoll.client;

import de.fenvodex.ragebaited.ragdoll.CreativeTools;
import de.fenvodex.ragebaited.ragdoll.render.HerobrineArmLayer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AvatarRenderer.class)
abstract class HerobrineAvatarMixin extends LivingEntityRenderer<Avatar, AvatarRenderState, PlayerModel> {
    /**
     * Lets the class compile as a LivingEntityRenderer subclass, which gives the injected code
     * access to addLayer.
     */
    private HerobrineAvatarMixin(final EntityRendererProvider.Context context, final PlayerModel model, final float shadow) { super(context, model, shadow); }
    /**
     * Runs at the end of the AvatarRenderer constructor and passes the slim flag on, so the
     * overlay mesh matches that renderer's arm width.
     */
    @Inject(method = "<init>", at = @At("RETURN")) private void addOverlay(final EntityRendererProvider.Context context, final boolean slim, final CallbackInfo cb) { this.addLayer(new HerobrineArmLayer(this, slim)); }
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/Avatar;Lnet/minecraft/client/renderer/entity/state/AvatarRenderState;F)V", at = @At("RETURN"))
    private void normalArmPose(final Avatar avatar, final AvatarRenderState state, final float partialTick, final CallbackInfo cb) {
        // Injecting at RETURN means these values overwrite the pose and sleeve state set by
        // vanilla extraction. Each hand is checked on its own.
        if (state.rightHandItemStack.is(CreativeTools.YEET_GLOVE)) { state.rightArmPose = HumanoidModel.ArmPose.EMPTY; state.showRightSleeve = false; }
        if (state.leftHandItemStack.is(CreativeTools.YEET_GLOVE)) { state.leftArmPose = HumanoidModel.ArmPose.EMPTY; state.showLeftSleeve = false; }
    }
}
