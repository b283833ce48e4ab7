// Stand-in for Minecraft's AvatarRenderState: only what the mods call.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.ItemStack;

public class AvatarRenderState extends LivingEntityRenderState {
	public record Skin(Identifier texture, PlayerModelType model) {}
	public Skin skin;
	public HumanoidArm mainArm = HumanoidArm.RIGHT;
	public ItemStack rightHandItemStack = ItemStack.EMPTY, leftHandItemStack = ItemStack.EMPTY;
	public HumanoidModel.ArmPose rightArmPose = HumanoidModel.ArmPose.EMPTY, leftArmPose = HumanoidModel.ArmPose.EMPTY;
	public boolean showRightSleeve = true, showLeftSleeve = true, isSpectator;
}
