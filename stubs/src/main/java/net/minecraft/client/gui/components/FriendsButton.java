// Stand-in for Minecraft's FriendsButton: only what the mods call.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class FriendsButton extends SpriteIconButton {
	public FriendsButton(int x, int y) { super(x, y, 20, 20, Component.literal("Friends"), Identifier.withDefaultNamespace("icon/friends"), b -> {}); }
}
