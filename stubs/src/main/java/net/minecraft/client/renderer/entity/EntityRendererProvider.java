// Stand-in for Minecraft's EntityRendererProvider: only what the mods call.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
	final class Context {}
}
