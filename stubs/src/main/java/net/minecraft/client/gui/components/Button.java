// Stand-in for Minecraft's Button: only what the mods call.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	public interface OnPress { void onPress(Button button); }
	public interface CreateNarration { Component createNarrationMessage(Supplier<Component> message); }
	private final OnPress onPress;
	protected CreateNarration narration = Supplier::get;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress) { super(x, y, width, height, message); this.onPress = onPress; }
	public void onPress() { onPress.onPress(this); }
	public Component createNarrationMessage() { return narration.createNarrationMessage(() -> message); }
	public static Builder builder(Component message, OnPress onPress) { return new Builder(new Button(0, 0, 150, 20, message, onPress)); }

	/**
	 * Each builder call changes the one button at once and build returns that same button;
	 * Minecraft's builder keeps the values and makes a new Button in build.
	 */
	public record Builder(Button button) {
		public Builder pos(int x, int y) { button.setX(x); button.setY(y); return this; }
		public Builder size(int width, int height) { button.width = width; button.height = height; return this; }
		public Builder tooltip(Tooltip tooltip) { button.tooltip = tooltip; return this; }
		public Builder createNarration(CreateNarration narration) { button.narration = narration; return this; }
		public Button build() { return button; }
	}
}
