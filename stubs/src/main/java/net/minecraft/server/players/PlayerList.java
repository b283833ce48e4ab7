// Stand-in for Minecraft's PlayerList: only what the mods and the host call. Placing the local player joins the client (Minecraft.getInstance()) with its own level and player objects.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private ServerPlayer local;

    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p; return null; }
    public boolean isLocal(ServerPlayer player) { return player == local; }

    public void placeNewPlayer(ServerPlayer player, boolean isLocal) {
        players.add(player);
        player.level().addFreshEntity(player);
        if (!isLocal) return;
        local = player;
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel(player.level().dimension());
        client.player = new LocalPlayer(client.level, player.getGameProfileName());
        client.player.setId(player.getId());
        client.player.setPos(player.getX(), player.getY(), player.getZ());
        client.level.addEntity(client.player);
        // JOIN gets null for its handler and sender here, unlike Fabric, which passes the client's
        // packet listener and packet sender.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, client);
    }

    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ServerGamePacketListenerImpl(player), server);
        players.remove(player);
        player.discard();
        if (player != local) return;
        local = null;
        Minecraft client = Minecraft.getInstance();
        // DISCONNECT gets a null handler here, unlike Fabric, which passes the client's packet
        // listener.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        client.level = null;
        client.player = null;
    }
}
