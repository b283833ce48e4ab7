// Stand-in for Minecraft's DimensionDataStorage: only what the mods call. Each saved data lives in <dir>/<namespace>/<path>.json, encoded with its codec.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private static final Gson GSON = new Gson();
    private final Path dir;
    private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();
    public DimensionDataStorage(Path dir) { this.dir = dir; }
    private Path file(SavedDataType<?> type) { return dir.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".json"); }

    @SuppressWarnings("unchecked") public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, t -> {
            // Unlike Minecraft's loader, this stub never reads dataFixType, so stored data is
            // decoded as it is, with no upgrade.
            try { return Files.exists(file(type)) ? type.codec().decode(GSON.fromJson(Files.readString(file(type)), Object.class)) : type.constructor().get(); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        });
    }
    // Writes every changed saved data; the server calls it when it stops.
    public void save() { loaded.forEach(this::write); }
    @SuppressWarnings("unchecked") private <T extends SavedData> void write(SavedDataType<T> type, SavedData data) {
        if (!data.isDirty()) return;
        try { Files.createDirectories(file(type).getParent()); Files.writeString(file(type), GSON.toJson(type.codec().encode((T) data))); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        data.setDirty(false);
    }
}
