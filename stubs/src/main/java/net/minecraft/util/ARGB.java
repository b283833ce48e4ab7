// Stand-in for Minecraft's ARGB: only what the mods call.
package net.minecraft.util;

public final class ARGB {
	public static int white(float alpha) { return Math.round(Math.clamp(alpha, 0F, 1F) * 255) << 24 | 0xFFFFFF; }
}
