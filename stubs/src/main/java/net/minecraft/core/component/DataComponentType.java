// Stand-in for Minecraft's DataComponentType: only what the mods call.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {}
