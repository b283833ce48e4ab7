// Stand-in for Minecraft's ItemStackTemplate: only what the mods call. The item travels as its registry id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record ItemStackTemplate(Item item, int count) {
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStackTemplate> STREAM_CODEC = StreamCodec.of(
        (buf, t) -> { buf.writeIdentifier(BuiltInRegistries.ITEM.getKey(t.item)); buf.writeVarInt(t.count); },
        buf -> new ItemStackTemplate(BuiltInRegistries.ITEM.getValue(buf.readIdentifier()), buf.readVarInt()));
    public ItemStack create() { return new ItemStack(item, count); }
}
