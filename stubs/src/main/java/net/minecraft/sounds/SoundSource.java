// Stand-in for Minecraft's SoundSource: only what the mods call.
package net.minecraft.sounds;

public enum SoundSource { HOSTILE, BLOCKS }
