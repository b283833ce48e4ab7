// Stand-in for Minecraft's EnderDragonRenderState: only what the mods call.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.phys.Vec3;

public class EnderDragonRenderState extends LivingEntityRenderState {
	public float flapTime;
	public Vec3 beamOffset;
}
