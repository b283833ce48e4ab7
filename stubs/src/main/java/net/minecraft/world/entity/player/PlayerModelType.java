// Stand-in for Minecraft's PlayerModelType: only what the mods call.
package net.minecraft.world.entity.player;

public enum PlayerModelType { WIDE, SLIM }
