// Stand-in for Fabric API's ServerPlayConnectionEvents: only what the mods call; PlayerList.remove fires it.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
    public interface Disconnect { void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server); }
    public static final Event<Disconnect> DISCONNECT = new Event<>(all -> (h, s) -> all.forEach(l -> l.onPlayDisconnect(h, s)));
}
