/*
 * Carries one advancement celebration from server to client: the advancement id, its title text, a
 * tier and an icon, under a fixed payload type.
 */
package de.fenvodex.ragebaited.celebration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStackTemplate;

public record CelebrationPayload(Identifier advancement, Component title, int tier, ItemStackTemplate icon) implements CustomPacketPayload {
    public static final Type<CelebrationPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("ragebaited_pack_ui", "celebration_v2"));
    /**
     * Fields are written in the same order the decoder reads them, so changing only one side
     * misaligns the stream.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CelebrationPayload> CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeIdentifier(p.advancement);
                ComponentSerialization.STREAM_CODEC.encode(buf, p.title);
                // The tier travels as one byte and is read back unsigned and clamped to 0..2, so
                // any byte value maps to a tier the tier-keyed tables in CelebrationMotion handle.
                buf.writeByte(p.tier);
                ItemStackTemplate.STREAM_CODEC.encode(buf, p.icon);
            }, buf -> new CelebrationPayload(buf.readIdentifier(), ComponentSerialization.STREAM_CODEC.decode(buf), Math.clamp(buf.readUnsignedByte(), 0, 2), ItemStackTemplate.STREAM_CODEC.decode(buf)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
