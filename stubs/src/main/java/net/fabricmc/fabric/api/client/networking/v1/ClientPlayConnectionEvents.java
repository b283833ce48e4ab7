// Stand-in for Fabric API's ClientPlayConnectionEvents: only what the mods call; PlayerList fires them. The stand-in has no connection objects, so the handler and sender are null.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {
    public interface Join { void onPlayReady(Object handler, Object sender, Minecraft client); }
    public interface Disconnect { void onPlayDisconnect(Object handler, Minecraft client); }
    public static final Event<Join> JOIN = new Event<>(all -> (h, s, c) -> all.forEach(l -> l.onPlayReady(h, s, c)));
    public static final Event<Disconnect> DISCONNECT = new Event<>(all -> (h, c) -> all.forEach(l -> l.onPlayDisconnect(h, c)));
}
