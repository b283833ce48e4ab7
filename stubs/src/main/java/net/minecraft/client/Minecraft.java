// Stand-in for Minecraft's Minecraft: only what the mods call.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
	private static Minecraft instance;
	public ClientLevel level;
	public LocalPlayer player;
	public boolean paused;
	public int width = 427, height = 240;
	public final Options options = new Options();
	public final Gui gui = new Gui();
	public final Font font = new Font();
	public final Camera camera = new Camera();
	public final MouseHandler mouseHandler = new MouseHandler();
	private final SoundManager soundManager = new SoundManager();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

	/**
	 * Unlike Minecraft, which sets its single instance in its constructor, this stub creates the
	 * instance the first time it is asked for.
	 */
	public static Minecraft getInstance() { if (instance == null) instance = new Minecraft(); return instance; }
	public boolean isPaused() { return paused; }
	public SoundManager getSoundManager() { return soundManager; }
	public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
	/**
	 * The task always runs at once on the calling thread; Minecraft queues it when called from
	 * another thread.
	 */
	public void execute(Runnable task) { task.run(); }
	public void setScreen(Screen screen) { gui.setScreen(screen, width, height); }

	public void tick() {
		if (player != null) player.input.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}

	// One frame: mouse, camera, HUD (in a level), open screen, toasts.
	public GuiGraphicsExtractor extractFrame(float partialTick) {
		GuiGraphicsExtractor g = new GuiGraphicsExtractor(width, height);
		mouseHandler.turnPlayer(partialTick);
		if (player != null) { camera.setup(player, options.getCameraType(), partialTick); gui.hud.extractRenderState(g, new DeltaTracker()); }
		if (gui.screen() != null) gui.screen().extractRenderState(g, 0, 0, partialTick);
		gui.toasts.extractRenderState(g);
		return g;
	}
}
