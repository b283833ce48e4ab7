// Stand-in for Minecraft's ValueOutput: only what the mods call. Values are kept by key, encoded with their codec; new ValueInput(values) reads them back.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

public class ValueOutput {
    public final Map<String, Object> values = new HashMap<>();
    public <T> void store(String key, Codec<T> codec, T value) { values.put(key, codec.encode(value)); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
}
