// Stand-in for Minecraft's TitleScreen: only what the mods call.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.FriendsButton;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.components.SpriteIconButton;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class TitleScreen extends Screen {
	private final boolean friends;
	private final LogoRenderer logoRenderer = new LogoRenderer();

	public TitleScreen(boolean friends) { super(Component.literal("Title")); this.friends = friends; }

	/**
	 * Only two wide buttons and an icon row are laid out here; the game's title screen also has
	 * multiplayer and options buttons, a splash text and a panorama background.
	 */
	@Override protected void init() {
		int x = width / 2 - 100, y = height / 4 + 48;
		addRenderableWidget(Button.builder(Component.literal("Play"), b -> {}).pos(x, y).size(200, 20).build());
		addRenderableWidget(Button.builder(Component.literal("Quit"), b -> {}).pos(x, y + 24).size(200, 20).build());
		if (friends) { addRenderableWidget(new FriendsButton(x, y + 48)); x += 24; }
		for (String icon : new String[]{"language", "accessibility"}) { addRenderableWidget(new SpriteIconButton(x, y + 48, 20, 20, Component.literal(icon), Identifier.withDefaultNamespace("icon/" + icon), b -> {})); x += 24; }
	}

	@Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		logoRenderer.extractRenderState(graphics, width, 1.0F, 30);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
	}
}
