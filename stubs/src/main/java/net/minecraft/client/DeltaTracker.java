// Stand-in for Minecraft's DeltaTracker: only what the mods call.
package net.minecraft.client;

public final class DeltaTracker {}
