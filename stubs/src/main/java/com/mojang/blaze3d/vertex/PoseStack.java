// Stand-in for Mojang's Blaze3D PoseStack: only what the mods call.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Quaternionfc;

public class PoseStack {
	private final Matrix4fStack pose = new Matrix4fStack(32);
	public void pushPose() { pose.pushMatrix(); }
	public void popPose() { pose.popMatrix(); }
	public void translate(double x, double y, double z) { pose.translate((float) x, (float) y, (float) z); }
	public void rotate(Quaternionfc q) { pose.rotate(q); }
	public void scale(float x, float y, float z) { pose.scale(x, y, z); }
	/**
	 * A copy of the top matrix, where Minecraft returns its live Pose.
	 */
	public Matrix4f last() { return new Matrix4f(pose); }
}
