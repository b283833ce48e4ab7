// Stand-in for Minecraft's CubeDeformation: only what the mods call.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {}
