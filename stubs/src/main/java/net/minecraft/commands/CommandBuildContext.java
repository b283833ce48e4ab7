// Stand-in for Minecraft's CommandBuildContext: handed to command registration; no member is called.
package net.minecraft.commands;

public interface CommandBuildContext {}
