/*
 * Hooks the vanilla dragon renderer in two steps. After extraction, it copies the points sampled
 * by DragonClient onto the render state. When points are present, it also clears the beam offset
 * and the death and flap timers. At the start of submit, a state with points is drawn here, with
 * the model posed by DragonModelMixin and oriented by the skeleton frame, and the vanilla submit
 * is cancelled. A state with null points is left to vanilla rendering.
 */
package de.fenvodex.dragon.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import de.fenvodex.dragon.DragonBody;
import de.fenvodex.dragon.client.DragonClient;
import de.fenvodex.dragon.client.DragonRenderState;
import de.fenvodex.ragdollapi.physics.V3;

import net.minecraft.client.model.monster.dragon.EnderDragonModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EnderDragonRenderer;
import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderDragonRenderer.class)
public class DragonRendererMixin {
    @Shadow
    @Final
    private EnderDragonModel model;
    @Shadow
    @Final
    private static Identifier DRAGON_TEXTURE_LOCATION;
    @Shadow
    @Final
    private static RenderType EYES;

    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/boss/enderdragon/EnderDragon;Lnet/minecraft/client/renderer/entity/state/EnderDragonRenderState;F)V", at = @At("TAIL"))
    private void ragebait$extract(EnderDragon d, EnderDragonRenderState s, float partial, CallbackInfo ci) {
        V3[] p = DragonClient.points(d.getId());
        ((DragonRenderState) s).ragebait$points(p);
        if (p != null) {
            // The beam offset and the death and flap timers are cleared while the ragdoll pose is
            // drawn.
            s.beamOffset = null;
            s.deathTime = s.flapTime = 0;
        }
    }

    @Inject(method = "submit(Lnet/minecraft/client/renderer/entity/state/EnderDragonRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V", at = @At("HEAD"), cancellable = true)
    private void ragebait$draw(EnderDragonRenderState s, PoseStack stack, SubmitNodeCollector collector, CameraRenderState camera, CallbackInfo ci) {
        V3[] p = ((DragonRenderState) s).ragebait$points();
        if (p == null) {
            return;
        }
        stack.pushPose();
        // The pose stack origin is at the state position, so CENTER is applied as an offset from it.
        stack.translate(p[DragonBody.CENTER].x() - s.x, p[DragonBody.CENTER].y() - s.y, p[DragonBody.CENTER].z() - s.z);
        // This is the same frame that DragonClient.local uses to place the parts, so the model
        // offsets land back on the skeleton points.
        stack.rotate(DragonClient.rotation(p));
        // Flips x and y, undoing the negation of x and y in DragonModelMixin.place.
        stack.scale(-1, -1, 1);
        // The model is drawn in two passes: the texture with the red hurt overlay, then the eyes
        // layer with no overlay.
        collector.submitModel(model, s, stack, DRAGON_TEXTURE_LOCATION, s.lightCoords, OverlayTexture.pack(0, s.hasRedOverlay), s.outlineColor);
        collector.submitModel(model, s, stack, EYES, s.lightCoords, OverlayTexture.NO_OVERLAY, s.outlineColor);
        stack.popPose();
        // The vanilla submit would draw the dragon a second time.
        ci.cancel();
    }
}
