// Stand-in for Minecraft's EnderDragonModel: only what the mods call.
package net.minecraft.client.model.monster.dragon;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;

// Parts: body (wings with tips, four legs), head (jaw), neck0..4 and tail0..11 under the root.
public class EnderDragonModel extends Model<EnderDragonRenderState> {
	private final ModelPart head, body, jaw, leftWing, leftWingTip, rightWing, rightWingTip, leftFrontLeg, rightFrontLeg, leftRearLeg, rightRearLeg;
	private final ModelPart[] neckParts = new ModelPart[5], tailParts = new ModelPart[12];

	/**
	 * Builds its own parts, where the game's model takes a baked root part.
	 */
	public EnderDragonModel() {
		super(new ModelPart(0, 0, 0));
		body = root.addChild("body", new ModelPart(0, 4, 8));
		leftWing = body.addChild("left_wing", new ModelPart(12, 2, 2)); leftWingTip = leftWing.addChild("left_wing_tip", new ModelPart(56, 0, 0));
		rightWing = body.addChild("right_wing", new ModelPart(-12, 2, 2)); rightWingTip = rightWing.addChild("right_wing_tip", new ModelPart(-56, 0, 0));
		leftFrontLeg = body.addChild("left_front_leg", new ModelPart(12, 20, 2)); rightFrontLeg = body.addChild("right_front_leg", new ModelPart(-12, 20, 2));
		leftRearLeg = body.addChild("left_rear_leg", new ModelPart(16, 16, 42)); rightRearLeg = body.addChild("right_rear_leg", new ModelPart(-16, 16, 42));
		head = root.addChild("head", new ModelPart(0, 20, -62)); jaw = head.addChild("jaw", new ModelPart(0, 4, -8));
		for (int i = 0; i < neckParts.length; i++) neckParts[i] = root.addChild("neck" + i, new ModelPart(0, 20, -12 - 10 * i));
		for (int i = 0; i < tailParts.length; i++) tailParts[i] = root.addChild("tail" + i, new ModelPart(0, 10, 60 + 10 * i));
	}

	// The flight pose: wings beat with flapTime, the jaw opens a little with them.
	@Override public void setupAnim(EnderDragonRenderState s) {
		// Only wings and jaw move; the game's model also poses neck and tail each frame from the
		// dragon's past positions.
		super.setupAnim(s);
		float beat = (float) Math.sin(s.flapTime * Math.PI * 2);
		leftWing.zRot = beat * 0.5F; rightWing.zRot = -leftWing.zRot; leftWingTip.zRot = beat * 0.3F; rightWingTip.zRot = -leftWingTip.zRot;
		jaw.xRot = (beat + 1) * 0.1F;
	}
}
