// Stand-in for Minecraft's CameraRenderState: only what the mods call.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {}
