/*
 * After the keyboard input tick has read the keys, overwrites the result while a celebration is
 * active so that the player gets no movement input.
 */
package de.fenvodex.ragebaited.celebration.client.mixin;

import de.fenvodex.ragebaited.celebration.client.CelebrationClient;

import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardInput.class)
public abstract class CelebrationInputMixin extends ClientInput {

    @Inject(method = "tick", at = @At("TAIL"))
    private void ragebaited$lock(CallbackInfo ci) {
        if (CelebrationClient.active()) {
            // This runs at TAIL so it replaces the values the tick just computed; all seven flags
            // are false and the move vector is zero.
            this.keyPresses = new Input(false, false, false, false, false, false, false);
            this.moveVector = Vec2.ZERO;
        }
    }
}
