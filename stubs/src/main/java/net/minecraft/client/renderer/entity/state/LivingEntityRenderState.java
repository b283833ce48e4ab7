// Stand-in for Minecraft's LivingEntityRenderState: only what the mods call.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
	public double x, y, z;
	public int lightCoords, outlineColor;
	public boolean isInvisible;
	public float yRot, xRot, deathTime;
	public boolean hasRedOverlay;
}
