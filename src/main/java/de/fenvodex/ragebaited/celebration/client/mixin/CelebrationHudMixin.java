/*
 * While a celebration is active, cancels the whole HUD pass at its start and draws
 * CelebrationClient's overlay instead, so the normal HUD does not appear during the ceremony.
 */
package de.fenvodex.ragebaited.celebration.client.mixin;

import de.fenvodex.ragebaited.celebration.client.CelebrationClient;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public class CelebrationHudMixin {

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void ragebaited$confetti(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        if (!CelebrationClient.active()) return;
        // The overlay is drawn before the cancel because cancelling stops the vanilla method from
        // running at all.
        CelebrationClient.overlay(graphics);
        ci.cancel();
    }
}
