// Stand-in for Minecraft's MinecraftServer (the integrated server): only what the mods and the host call.
package net.minecraft.server;

import java.util.*;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.minecraft.commands.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    // The entities each player tracks; the stand-in tracks every entity in the player's level.
    private final Map<ServerPlayer, Set<Entity>> tracked = new HashMap<>();
    private int tickCount;

    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) levels.put(key, new ServerLevel(this, key));
        CommandRegistrationCallback.EVENT.invoker().register(commands.getDispatcher(), new CommandBuildContext() {}, Commands.CommandSelection.INTEGRATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tickServer() {
        tickCount++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        tracked.keySet().retainAll(playerList.getPlayers());
        for (ServerLevel level : levels.values()) { level.tick(); track(level); }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    private void track(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            Set<Entity> seen = tracked.computeIfAbsent(player, p -> new HashSet<>());
            // Entities leaving a player's set fire no STOP_TRACKING here, unlike Fabric, which
            // fires it when tracking ends.
            seen.removeIf(e -> e.isRemoved() || e.level() != level);
            for (Entity entity : List.copyOf(level.entities())) if (entity != player && !entity.isRemoved() && seen.add(entity)) EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(entity, player);
        }
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
        // Only saved data is written here; Minecraft also saves chunks, players and level data on
        // stop.
        for (ServerLevel level : levels.values()) level.getDataStorage().save();
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public PlayerList getPlayerList() { return playerList; }
    public int getTickCount() { return tickCount; }
    public Commands getCommands() { return commands; }
}
