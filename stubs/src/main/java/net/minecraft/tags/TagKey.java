// Stand-in for Minecraft's TagKey: only what the mods call.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {
    static <T> TagKey<T> of(String path) { return new TagKey<>(Identifier.withDefaultNamespace(path)); }
}
