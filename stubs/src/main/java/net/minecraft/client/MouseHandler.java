// Stand-in for Minecraft's MouseHandler: only what the mods call.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class MouseHandler {
	public double accumulatedDX, accumulatedDY;
	public void turnPlayer(double time) {
		LocalPlayer p = Minecraft.getInstance().player;
		if (p != null) { p.setYRot(p.getYRot() + (float) accumulatedDX); p.setXRot(Math.clamp(p.getXRot() + (float) accumulatedDY, -90F, 90F)); }
		accumulatedDX = accumulatedDY = 0;
	}
}
