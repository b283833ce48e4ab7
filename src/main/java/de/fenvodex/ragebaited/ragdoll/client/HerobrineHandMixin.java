/*
 * Replaces the first-person drawing of a hand that holds CreativeTools.YEET_GLOVE: the item itself
 * is not drawn. Instead, the vanilla arm positioning runs while a flag is set, and that flag makes
 * the hand draw use HerobrineArmLayer's texture in place of the player's skin. submitArmWithItem
 * decides whether this applies and sets the flag around its renderPlayerArm call. The
 * renderPlayerHand hook checks the flag; when it is set, the hook draws the hand and cancels the
 * vanilla code. Outside that window the flag is false, so all other hand draws are left alone.
 */
package de.fenvodex.ragebaited.ragdoll.client;

import com.mojang.blaze3d.vertex.PoseStack;

import de.fenvodex.ragebaited.ragdoll.CreativeTools;
import de.fenvodex.ragebaited.ragdoll.render.HerobrineArmLayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FirstPersonHandsAndItemsRenderer.class)
abstract class HerobrineHandMixin {
    @Shadow @Final private Minecraft minecraft;
    @Shadow protected abstract void renderPlayerArm(final PoseStack pose, final SubmitNodeCollector collector, final int light, final float equipProgress, final float swingProgress, final HumanoidArm arm, final PlayerRenderState state);
    /**
     * True only while renderEquippedHand's renderPlayerArm call is running; read by applySkin.
     */
    @Unique private boolean ragdollHit$handOverlay;

    @Inject(method = "submitArmWithItem", at = @At("HEAD"), cancellable = true)
    private void renderEquippedHand(final PlayerRenderState localPlayer, final FirstPersonHandsAndItemsRenderState state, final float deltaPartialTick, final float envPartialTick, final InteractionHand hand, final float swingProgress, final ItemStack item, final float equipProgress, final PoseStack pose, final SubmitNodeCollector collector, final int packedLight, final CallbackInfo cb) {
        if (!item.is(CreativeTools.YEET_GLOVE)) return;
        // Cancelled before the checks below, so a player who is scoping, invisible or has no
        // avatar state shows neither the glove nor an arm for this hand.
        cb.cancel();
        final AvatarRenderState avatar = localPlayer.avatarRenderState;
        if (state.isScoping || avatar == null || avatar.isInvisible) return;
        // The off hand maps to the side opposite the main arm; for example, a left-handed player's
        // off hand is drawn as the right arm.
        final HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? avatar.mainArm : avatar.mainArm.getOpposite();
        pose.pushPose();
        this.ragdollHit$handOverlay = true;
        // The finally block clears the flag and pops the pose even if rendering throws, so later
        // hand draws are unaffected and the pose stack stays balanced.
        try { this.renderPlayerArm(pose, collector, packedLight, equipProgress, swingProgress, arm, localPlayer); }
        finally { this.ragdollHit$handOverlay = false; pose.popPose(); }
    }

    @Inject(method = "renderPlayerHand", at = @At("HEAD"), cancellable = true)
    private void applySkin(final PoseStack pose, final SubmitNodeCollector collector, final int light, final HumanoidArm arm, final PlayerRenderState state, final CallbackInfo cb) {
        if (!this.ragdollHit$handOverlay) return;
        final AvatarRenderState avatar = state.avatarRenderState;
        final AvatarRenderer<?> renderer = this.minecraft.getEntityRenderDispatcher().getRenderer(avatar);
        // The texture comes from the same method the third-person layer uses, so both views show
        // one image.
        final Identifier texture = HerobrineArmLayer.texture(avatar);
        if (arm == HumanoidArm.RIGHT) renderer.renderRightHand(pose, collector, light, texture, false);
        else renderer.renderLeftHand(pose, collector, light, texture, false);
        // Cancelling after drawing stops vanilla from also drawing the skinned hand.
        cb.cancel();
    }
}
