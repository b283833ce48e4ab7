// Stand-in for Minecraft's ScheduledTickAccess: only what the mods call.
package net.minecraft.world.level;

public interface ScheduledTickAccess {}
