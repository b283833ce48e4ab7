// Stand-in for Minecraft's Component: only what the mods call.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

public record Component(Contents getContents) {
    public interface Contents { String text(); }
    public record Literal(String text) implements Contents {}
    public static Component literal(String text) { return new Component(new Literal(text)); }
    public static Component nullToEmpty(String text) { return literal(text == null ? "" : text); }
    public static Component translatable(String key) { return translatableWithFallback(key, null); }
    public static Component translatableWithFallback(String key, String fallback) { return new Component(new TranslatableContents(key, fallback)); }
    /**
     * Only this component's own text; the game's version also appends its siblings.
     */
    public String getString() { return getContents.text(); }
}
