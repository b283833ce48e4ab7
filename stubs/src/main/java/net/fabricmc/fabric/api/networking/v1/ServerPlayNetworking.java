// Stand-in for Fabric API's ServerPlayNetworking: only what the mods call. A payload for the local player goes through its registered codec (encode, then decode) to the client's receiver; every sent payload is recorded.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    public record Sent(ServerPlayer player, CustomPacketPayload payload) {}
    public static final List<Sent> SENT = new ArrayList<>();

    public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
        return player.level().getServer().getPlayerList().isLocal(player) && ClientPlayNetworking.accepts(type);
    }

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        var codec = PayloadTypeRegistry.clientboundPlay().codec(payload.type());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        SENT.add(new Sent(player, payload));
        if (!canSend(player, payload.type())) return;
        CustomPacketPayload copy = codec.decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + payload.type().id());
        ClientPlayNetworking.receive(copy);
    }
}
