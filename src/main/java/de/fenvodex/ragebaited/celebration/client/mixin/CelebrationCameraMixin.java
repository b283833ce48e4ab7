/*
 * Runs after the camera aligns with its entity and, while a celebration is active and that entity
 * is the local player, replaces the rotation and position to orbit around a point below the eyes.
 * The shadowed members expose Camera's private entity and setters, and CelebrationClient's
 * envelope blends the orbit in and out.
 */
package de.fenvodex.ragebaited.celebration.client.mixin;

import de.fenvodex.ragebaited.celebration.CelebrationMotion;
import de.fenvodex.ragebaited.celebration.client.CelebrationClient;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Camera.class, priority = 900)
public abstract class CelebrationCameraMixin {

    @Shadow
    private Entity entity;

    @Shadow
    protected abstract void setPosition(Vec3 p);

    @Shadow
    protected abstract void setRotation(float y, float p);

    @Shadow
    protected abstract void move(float forwards, float up, float sideways);

    @Shadow
    private float getMaxZoom(float range) {
        throw new AssertionError();
    }

    // Orbits the camera around the local player while a celebration plays, blended by the envelope.
    @Inject(method = "alignWithEntity", at = @At("TAIL"))
    private void ragebaited$orbit(float a, CallbackInfo ci) {
        if (!CelebrationClient.active() || entity != Minecraft.getInstance().player) return;

        double strength = CelebrationClient.envelope();
        // Yaw takes the full orbit offset at once, while pitch moves from the stored pitch toward
        // cameraPitch in proportion to strength.
        float yaw = CelebrationClient.yaw
                + (float) CelebrationMotion.orbit(CelebrationClient.time(), CelebrationClient.tier());
        float pitch = (float) (CelebrationClient.pitch
                + (CelebrationMotion.cameraPitch(CelebrationClient.time(), CelebrationClient.tier())
                - CelebrationClient.pitch) * strength);
        setRotation(yaw, pitch);

        Vec3 focus = entity.getEyePosition(a).add(0.0, -0.55 * strength, 0.0);
        setPosition(focus);

        double target = CelebrationMotion.distance(CelebrationClient.time(), CelebrationClient.tier());
        // First person starts the blend from zero distance and third person from 4: with target 8
        // and strength 0.5, that gives 6. The result goes through getMaxZoom before the camera
        // moves back along its view.
        float distance = (float) (CelebrationClient.wasFirstPerson() ? target * strength : 4.0 + (target - 4.0) * strength);
        move(-getMaxZoom(distance), 0.0f, 0.0f);
    }
}
