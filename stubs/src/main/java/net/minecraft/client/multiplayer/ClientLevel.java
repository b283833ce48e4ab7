// Stand-in for Minecraft's ClientLevel: only what the mods call.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }
	// The entity keeps its id, so a client copy shares its server entity's.
	public void addEntity(Entity entity) { addFreshEntity(entity); }
}
