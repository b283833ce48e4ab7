// Stand-in for Minecraft's InteractionResult: only what the mods call.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, FAIL, PASS }
