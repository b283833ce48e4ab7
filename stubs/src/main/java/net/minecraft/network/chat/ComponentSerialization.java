// Stand-in for Minecraft's ComponentSerialization: only what the mods call. A component travels as its kind (0 literal, 1 translatable), then its text, or its key and optional fallback.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of((buf, c) -> {
        if (c.getContents() instanceof TranslatableContents t) {
            buf.writeByte(1); buf.writeUtf(t.getKey()); buf.writeBoolean(t.getFallback() != null);
            if (t.getFallback() != null) buf.writeUtf(t.getFallback());
        } else { buf.writeByte(0); buf.writeUtf(c.getString()); }
    }, buf -> buf.readByte() == 1 ? Component.translatableWithFallback(buf.readUtf(), buf.readBoolean() ? buf.readUtf() : null) : Component.literal(buf.readUtf()));
}
