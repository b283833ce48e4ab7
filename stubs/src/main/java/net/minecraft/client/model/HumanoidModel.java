// Stand-in for Minecraft's HumanoidModel: only what the mods call.
package net.minecraft.client.model;

public final class HumanoidModel {
	public enum ArmPose { EMPTY, ITEM }
}
