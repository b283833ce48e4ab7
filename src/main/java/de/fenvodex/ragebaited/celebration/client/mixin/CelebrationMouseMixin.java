package de.fenvodex.ragebaited.celebration.client.mixin;

import de.fenvodex.ragebaited.celebration.client.CelebrationClient;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class CelebrationMouseMixin {

    /**
     * Cancelling turnPlayer keeps mouse movement from turning the player during the orbit.
     */
    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void ragebaited$lock(double time, CallbackInfo ci) {
        if (CelebrationClient.active()) ci.cancel();
    }
}
