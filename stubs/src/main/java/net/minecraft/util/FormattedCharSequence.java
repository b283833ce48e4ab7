// Stand-in for Minecraft's FormattedCharSequence: only what the mods call.
package net.minecraft.util;

public record FormattedCharSequence(String text) {}
