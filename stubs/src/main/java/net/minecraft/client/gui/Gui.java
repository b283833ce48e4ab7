// Stand-in for Minecraft's Gui: only what the mods call.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
	private Screen screen;
	public final Hud hud = new Hud();
	public final ToastManager toasts = new ToastManager();
	public Screen screen() { return screen; }
	public void setScreen(Screen screen, int width, int height) { this.screen = screen; if (screen != null) screen.init(width, height); }
}
