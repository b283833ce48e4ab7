// Stand-in for Minecraft's PlayerModel: only what the mods call.
package net.minecraft.client.model.player;

import java.util.function.Supplier;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;

// Only the arms and their sleeves (each sleeve is a child of its arm).
public class PlayerModel extends Model<AvatarRenderState> {
	public final ModelPart rightArm, leftArm, rightSleeve, leftSleeve;

	public PlayerModel(ModelPart root, boolean slim) {
		super(root);
		rightArm = root.getChild("right_arm"); leftArm = root.getChild("left_arm");
		rightSleeve = rightArm.getChild("right_sleeve"); leftSleeve = leftArm.getChild("left_sleeve");
	}

	/**
	 * The deformation and slim flag are ignored, so both meshes are the same; Minecraft builds
	 * narrower arms for the slim model.
	 */
	public static Supplier<ModelPart> createMesh(CubeDeformation grow, boolean slim) {
		return () -> {
			ModelPart root = new ModelPart(0, 0, 0);
			root.addChild("right_arm", new ModelPart(-5, 2, 0)).addChild("right_sleeve", new ModelPart(0, 0, 0));
			root.addChild("left_arm", new ModelPart(5, 2, 0)).addChild("left_sleeve", new ModelPart(0, 0, 0));
			return root;
		};
	}

	@Override public void setupAnim(AvatarRenderState s) {
		super.setupAnim(s);
		rightArm.xRot = s.rightArmPose == HumanoidModel.ArmPose.ITEM ? -0.3F : 0;
		leftArm.xRot = s.leftArmPose == HumanoidModel.ArmPose.ITEM ? -0.3F : 0;
		rightSleeve.visible = s.showRightSleeve; leftSleeve.visible = s.showLeftSleeve;
	}
}
