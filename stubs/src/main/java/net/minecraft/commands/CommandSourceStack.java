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
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel) { this.server = server; this.entity = entity; this.permissionLevel = permissionLevel; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return entity; }
    public void sendSuccess(Supplier<Component> message, boolean broadcast) { messages.add(message.get()); }
    public void sendFailure(Component message) { messages.add(message); }
}
