// Stand-in for Minecraft's ServerLevel: only what the mods call. Its saved data lives under <host.worldDir, default "world">/<dimension>/data.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final GameRules gameRules = new GameRules();
    private final EndDragonFight dragonFight;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        // Every dimension, overworld included, uses its own folder here; Minecraft keeps overworld
        // data in the world's data folder and others under dimensions.
        dataStorage = new DimensionDataStorage(Path.of(System.getProperty("host.worldDir", "world"), dimension.identifier().getPath(), "data"));
        dragonFight = dimension.equals(END) ? new EndDragonFight() : null;
    }
    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public GameRules getGameRules() { return gameRules; }
    public EndDragonFight getDragonFight() { return dragonFight; }
    public List<ServerPlayer> players() { List<ServerPlayer> players = new ArrayList<>(); for (Entity e : entities()) if (e instanceof ServerPlayer p && !p.isRemoved()) players.add(p); return players; }
    public Entity getEntity(UUID id) { for (Entity e : entities()) if (e.getUUID().equals(id)) return e; return null; }
    // One game tick: time advances, every entity ticks, removed entities leave.
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities())) if (!e.isRemoved()) e.tick();
        entities().removeIf(Entity::isRemoved);
    }
}
