// Stand-in for Minecraft's CreativeModeTab: only what the mods call (the type of its registry key).
package net.minecraft.world.item;

public class CreativeModeTab {}
