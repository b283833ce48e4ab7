// Stand-in for Minecraft's ClientInput: only what the mods call.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class ClientInput {
	public Input keyPresses = new Input(false, false, false, false, false, false, false);
	public Vec2 moveVector = Vec2.ZERO;
	public void tick() {}
}
