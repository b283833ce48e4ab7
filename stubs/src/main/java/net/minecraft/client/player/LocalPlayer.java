// Stand-in for Minecraft's LocalPlayer: only what the mods call.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	public ClientInput input = new KeyboardInput();
	public LocalPlayer(ClientLevel level, String name) { super(level, name); }
}
