/*
 * Skips drawing toast popups while a celebration is active by cancelling the manager's draw method
 * at its start; toasts show again once the celebration ends.
 */
package de.fenvodex.ragebaited.celebration.client.mixin;

import de.fenvodex.ragebaited.celebration.client.CelebrationClient;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.ToastManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ToastManager.class)
public class CelebrationToastMixin {

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void ragebaited$hidePopups(GuiGraphicsExtractor graphics, CallbackInfo ci) {
        if (CelebrationClient.active()) ci.cancel();
    }
}
