// Stand-in for Minecraft's TranslatableContents: only what the mods call. No language is loaded: the text is the fallback, else the key.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.Component;

public record TranslatableContents(String getKey, String getFallback) implements Component.Contents {
    public String text() { return getFallback != null ? getFallback : getKey; }
}
