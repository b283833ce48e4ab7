package de.fenvodex.dragon.client.mixin;

import de.fenvodex.dragon.client.DragonClient;
import de.fenvodex.dragon.client.DragonRenderState;
import de.fenvodex.ragdollapi.physics.V3;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.dragon.EnderDragonModel;
import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EnderDragonModel.class)
public class DragonModelMixin {
    @Shadow
    @Final
    private ModelPart head;
    @Shadow
    @Final
    private ModelPart body;
    @Shadow
    @Final
    private ModelPart jaw;
    @Shadow
    @Final
    private ModelPart leftWing;
    @Shadow
    @Final
    private ModelPart leftWingTip;
    @Shadow
    @Final
    private ModelPart rightWing;
    @Shadow
    @Final
    private ModelPart rightWingTip;
    @Shadow
    @Final
    private ModelPart leftFrontLeg;
    @Shadow
    @Final
    private ModelPart rightFrontLeg;
    @Shadow
    @Final
    private ModelPart leftRearLeg;
    @Shadow
    @Final
    private ModelPart rightRearLeg;
    @Shadow
    @Final
    private ModelPart[] neckParts;
    @Shadow
    @Final
    private ModelPart[] tailParts;

    /**
     * Runs after the vanilla pose, and only when points exist.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/EnderDragonRenderState;)V", at = @At("TAIL"))
    private void ragebait$pose(EnderDragonRenderState s, CallbackInfo ci) {
        V3[] p = ((DragonRenderState) s).ragebait$points();
        if (p == null) {
            return;
        }
        ((EnderDragonModel) (Object) this).root().resetPose();
        body.setPos(0, 4, -16);
        body.setRotation(0, 0, 0);
        jaw.xRot = 0.25f;
        // Neck knots are p1, p6 and p7, and the tail knots are p2 and p8 to p10. Neck and head
        // pass forward=true, which reverses their aim direction.
        chain(neckParts, new V3[]{p[1], p[6], p[7]}, p, true);
        chain(tailParts, new V3[]{p[2], p[8], p[9], p[10]}, p, false);
        place(head, p[7], p[7].sub(p[6]), p, true);
        wing(leftWing, leftWingTip, p[11].sub(p[3]), p, true);
        wing(rightWing, rightWingTip, p[12].sub(p[4]), p, false);
        leftFrontLeg.xRot = rightFrontLeg.xRot = 1.1f;
        leftRearLeg.xRot = rightRearLeg.xRot = 0.8f;
    }

    @Unique
    private static void wing(ModelPart root, ModelPart tip, V3 delta, V3[] p, boolean left) {
        Vector3f local = DragonClient.local(p[0].add(delta), p);
        root.xRot = 0.15f;
        root.yRot = (left ? -1 : 1) * 0.2f;
        // Wing roll comes from the tip offset in the body frame. abs(x) makes both sides measure
        // alike, and the sign is flipped for the right wing.
        root.zRot = (float) Math.atan2(-local.y, Math.abs(local.x)) * (left ? 1 : -1);
        tip.zRot = left ? -0.25f : 0.25f;
        tip.yRot = tip.xRot = 0;
    }

    // Point at fraction t along the polyline through the knots
    @Unique
    private static V3 along(V3[] knots, double t) {
        // t is clamped to 0..1, and i is capped at length-2 so that t=1 yields the last knot.
        // Example: 4 knots, t=0.5 gives f=1.5 and i=1, halfway between knots[1] and knots[2].
        double f = Math.clamp(t, 0, 1) * (knots.length - 1);
        int i = Math.min((int) f, knots.length - 2);
        return V3.mix(knots[i], knots[i + 1], f - i);
    }

    @Unique
    private static void chain(ModelPart[] parts, V3[] knots, V3[] p, boolean neck) {
        for (int i = 0; i < parts.length; i++) {
            // Part i spans i/n to (i+1)/n of the chain. It sits at the segment midpoint, aimed
            // along the segment.
            V3 a = along(knots, (double) i / parts.length);
            V3 b = along(knots, (double) (i + 1) / parts.length);
            place(parts[i], V3.mix(a, b, 0.5), b.sub(a), p, neck);
            // Segment length in blocks ×16/10, so a 0.625-block segment gives a scale of 1.0.
            parts[i].zScale = (float) (a.sub(b).length() * 16 / 10);
        }
    }

    @Unique
    private static void place(ModelPart part, V3 point, V3 direction, V3[] p, boolean forward) {
        Vector3f pos = DragonClient.local(point, p);
        // Passing p[0]+direction through local() cancels the translation, leaving only the
        // rotation.
        Vector3f d = DragonClient.local(p[0].add(direction), p);
        // Blocks are scaled to model units ×16. x and y are negated to match the renderer's
        // scale(-1,-1,1).
        part.setPos(-pos.x * 16, -pos.y * 16, pos.z * 16);
        double x = -d.x, y = -d.y, z = d.z;
        if (forward) {
            x = -x;
            y = -y;
            z = -z;
        }
        // Pitch comes from the vertical component and yaw from atan2(x,z). Roll is always 0.
        part.setRotation((float) -Math.atan2(y, Math.hypot(x, z)), (float) Math.atan2(x, z), 0);
    }
}
