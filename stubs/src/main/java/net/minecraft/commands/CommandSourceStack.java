// Stand-in for Minecraft's CommandSourceStack: only what the mods call; every message lands in messages.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    public final List<Component> messages = new ArrayList<>();
    private final int permissionLevel;

    // Nothing asks a source for its server or entity, so only the permission level is kept.
    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) { this.permissionLevel = permissionLevel; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { messages.add(message.get()); }
    public void sendFailure(Component message) { messages.add(message); }
}
