// Stand-in for Fabric API's ClientPlayNetworking: only what the mods call, and receive() for the host.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }
    /**
     * Only the client is carried here; Fabric's Context also gives the player and a response
     * sender.
     */
    public record Context(Minecraft client) {}
    private static final Map<CustomPacketPayload.Type<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) { return RECEIVERS.putIfAbsent(type, handler) == null; }
    public static boolean accepts(CustomPacketPayload.Type<?> type) { return RECEIVERS.containsKey(type); }
    @SuppressWarnings("unchecked") public static void receive(CustomPacketPayload payload) { ((PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type())).receive(payload, new Context(Minecraft.getInstance())); }
}
