// Stand-in for Minecraft's FriendlyByteBuf: only what the mods call; a growable byte array with read and write positions.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.resources.Identifier;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writer, reader;

    public int readableBytes() { return writer - reader; }
    public void writeByte(int value) { if (writer == bytes.length) bytes = Arrays.copyOf(bytes, writer * 2); bytes[writer++] = (byte) value; }
    public byte readByte() { if (reader >= writer) throw new IndexOutOfBoundsException("Read past the end of the buffer"); return bytes[reader++]; }
    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public void writeLong(long value) { for (int s = 56; s >= 0; s -= 8) writeByte((int) (value >>> s)); }
    public long readLong() { long v = 0; for (int i = 0; i < 8; i++) v = v << 8 | (readByte() & 0xFF); return v; }
    public void writeDouble(double value) { writeLong(Double.doubleToLongBits(value)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public void writeVarInt(int value) { while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; } writeByte(value); }
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) { byte b = readByte(); value |= (b & 0x7F) << shift; if (b >= 0) return value; }
        throw new IllegalStateException("VarInt too big");
    }
    public void writeUtf(String value) { byte[] data = value.getBytes(StandardCharsets.UTF_8); writeVarInt(data.length); for (byte b : data) writeByte(b); }
    /**
     * No length limit applies here, unlike Minecraft, which by default rejects strings over 32767
     * characters.
     */
    public String readUtf() {
        int length = readVarInt();
        if (length < 0 || length > readableBytes()) throw new IndexOutOfBoundsException("String of " + length + " bytes past the end of the buffer");
        String value = new String(bytes, reader, length, StandardCharsets.UTF_8);
        reader += length;
        return value;
    }
    public void writeIdentifier(Identifier id) { writeUtf(id.toString()); }
    public Identifier readIdentifier() { return Identifier.parse(readUtf()); }
}
