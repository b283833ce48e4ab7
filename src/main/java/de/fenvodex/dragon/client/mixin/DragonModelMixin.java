/*
 * When the render state carries skeleton points, replaces the vanilla dragon pose after setupAnim.
 * The pose is reset and the body fixed. The neck, tail and head are then placed, and the wings are
 * angled, from the points expressed in the skeleton's local frame by DragonClient.local. chain
 * spreads a part array in equal slices along a polyline, using along to find each slice's ends.
 * place turns a point and a direction into a pixel position plus pitch and yaw. The jaw and legs
 * get fixed angles.
 */
package de.fenvodex.dragon.client.mixin;

import de.fenvodex.dragon.DragonBody;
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

    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/EnderDragonRenderState;)V", at = @At("TAIL"))
    private void ragebait$pose(EnderDragonRenderState s, CallbackInfo ci) {
        V3[] p = ((DragonRenderState) s).ragebait$points();
        // With no points, the vanilla animation is left as it is.
        if (p == null) {
            return;
        }
        ((EnderDragonModel) (Object) this).root().resetPose();
        body.setPos(0, 4, -16);
        body.setRotation(0, 0, 0);
        jaw.xRot = 0.25f;
        // Neck and head pass forward=true, which reverses their aim direction.
        chain(neckParts, new V3[]{p[DragonBody.FRONT], p[DragonBody.NECK], p[DragonBody.HEAD]}, p, true);
        chain(tailParts, new V3[]{p[DragonBody.BACK], p[DragonBody.TAIL1], p[DragonBody.TAIL2], p[DragonBody.TAIL3]}, p, false);
        place(head, p[DragonBody.HEAD], p[DragonBody.HEAD].sub(p[DragonBody.NECK]), p, true);
        wing(leftWing, leftWingTip, p[DragonBody.LWING].sub(p[DragonBody.LEFT]), p, true);
        wing(rightWing, rightWingTip, p[DragonBody.RWING].sub(p[DragonBody.RIGHT]), p, false);
        leftFrontLeg.xRot = rightFrontLeg.xRot = 1.1f;
        leftRearLeg.xRot = rightRearLeg.xRot = 0.8f;
    }

    @Unique
    private static void wing(ModelPart root, ModelPart tip, V3 delta, V3[] p, boolean left) {
        // Adding the offset to CENTER before calling local yields the wing direction in the
        // skeleton frame.
        Vector3f local = DragonClient.local(p[DragonBody.CENTER].add(delta), p);
        root.xRot = 0.15f;
        root.yRot = (left ? -1 : 1) * 0.2f;
        // Roll is the wing's drop over its sideways reach. Using abs(x) measures both sides
        // outward, and the sign mirrors the right wing. For example, a local y of -1 and x of 1
        // gives atan2(1, 1), about 0.785, on the left.
        root.zRot = (float) Math.atan2(-local.y, Math.abs(local.x)) * (left ? 1 : -1);
        tip.zRot = left ? -0.25f : 0.25f;
        tip.yRot = tip.xRot = 0;
    }

    // Point at fraction t along the polyline through the knots
    @Unique
    private static V3 along(V3[] knots, double t) {
        // Needs at least two knots. For example, with 3 knots and t = 1, f = 2 and min gives i =
        // 1, with weight 1, so the result is the last knot and i + 1 stays in range.
        double f = Math.clamp(t, 0, 1) * (knots.length - 1);
        int i = Math.min((int) f, knots.length - 2);
        return V3.mix(knots[i], knots[i + 1], f - i);
    }

    @Unique
    private static void chain(ModelPart[] parts, V3[] knots, V3[] p, boolean neck) {
        for (int i = 0; i < parts.length; i++) {
            // Part i covers t from i/n to (i+1)/n. It is centred on that slice and aimed along it.
            V3 a = along(knots, (double) i / parts.length);
            V3 b = along(knots, (double) (i + 1) / parts.length);
            place(parts[i], V3.mix(a, b, 0.5), b.sub(a), p, neck);
            // zScale is the slice length in pixels, at 16 per block, divided by 10. A slice 0.625
            // blocks long gives a scale of 1.0.
            parts[i].zScale = (float) (a.sub(b).length() * 16 / 10);
        }
    }

    @Unique
    private static void place(ModelPart part, V3 point, V3 direction, V3[] p, boolean forward) {
        Vector3f pos = DragonClient.local(point, p);
        // Passing CENTER+direction through local() cancels the translation, leaving only the
        // rotation.
        Vector3f d = DragonClient.local(p[DragonBody.CENTER].add(direction), p);
        // Positions are in pixels. x and y are negated to match the renderer's scale of -1, -1, 1.
        part.setPos(-pos.x * 16, -pos.y * 16, pos.z * 16);
        double x = -d.x, y = -d.y, z = d.z;
        if (forward) {
            x = -x;
            y = -y;
            z = -z;
        }
        // Pitch is minus the elevation of the direction, and yaw is its heading about y measured
        // from +z; roll stays 0. For example, (0, 0, 1) gives 0 and 0, and with forward set it
        // gives a yaw of π.
        part.setRotation((float) -Math.atan2(y, Math.hypot(x, z)), (float) Math.atan2(x, z), 0);
    }
}
