// Stand-in for Minecraft's ServerBossEvent: only what the mods call. The viewers are kept; the local player's client
// overlay gets the bar added and removed, as the game's packets do.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) { super(id, name, color, overlay); }
    public Collection<ServerPlayer> getPlayers() { return players; }
    public void addPlayer(ServerPlayer player) { if (players.add(player) && isLocal(player)) Minecraft.getInstance().gui.hud.bossOverlay.update(getId(), getName(), 1); }
    public void removePlayer(ServerPlayer player) { if (players.remove(player) && isLocal(player)) Minecraft.getInstance().gui.hud.bossOverlay.remove(getId()); }
    public void removeAllPlayers() { List.copyOf(players).forEach(this::removePlayer); }
    private static boolean isLocal(ServerPlayer player) { return player.level().getServer().getPlayerList().isLocal(player); }
}
