/*
 * Holds the four falling-tree settings and reads them from a properties file. load writes a
 * commented default file and returns DEFAULT when the file is missing; otherwise it parses the
 * file, using each default for a missing key. Bad values throw IllegalArgumentException, which the
 * caller in FallingTrees reports before falling back to DEFAULT.
 */
package de.fenvodex.tree;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

public record TreeSettings(boolean enabled, double chance, float damage, boolean sound) {
    public static final TreeSettings DEFAULT = new TreeSettings(true, 1.0, 1000.0F, true);

    public static TreeSettings load(final Path path) throws IOException {
        if (!Files.exists(path)) {
            Files.createDirectories(path.getParent());
            // CREATE_NEW makes the write throw if the file appears between the existence check and
            // this call.
            Files.writeString(path, """
                    # Falling Trees: server settings. Restart the server/world after editing.
                    # Only survival/adventure players directly beneath a leafy tree trigger it.
                    enabled=true
                    # Chance per eligible log break, from 0 to 1. 0 disables new collapses.
                    triggerChance=1
                    # Impact damage, from 0 to 1000. 1000 is the original lethal troll setting.
                    # 0 makes falling logs harmless; 1 health point is half a heart.
                    impactDamage=1000
                    # Play a low wood-cracking sound once when a tree begins to fall.
                    warningSound=true
                    """, StandardCharsets.UTF_8, StandardOpenOption.CREATE_NEW);
            return DEFAULT;
        }
        final Properties values = new Properties();
        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) { values.load(reader); }
        // triggerChance may not exceed 1 and impactDamage may not exceed 1000. The damage is
        // parsed as a double, then narrowed to float.
        return new TreeSettings(flag(values, "enabled", true), number(values, "triggerChance", 1.0, 1.0), (float) number(values, "impactDamage", 1000.0, 1000.0), flag(values, "warningSound", true));
    }

    private static boolean flag(final Properties values, final String key, final boolean fallback) {
        final String value = values.getProperty(key, Boolean.toString(fallback)).trim();
        // Only true or false in any letter case is accepted, after trimming; for example, yes
        // throws.
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) throw new IllegalArgumentException(key + " must be true or false");
        return Boolean.parseBoolean(value);
    }

    private static double number(final Properties values, final String key, final double fallback, final double maximum) {
        // Text that is not a number throws NumberFormatException here, which is an
        // IllegalArgumentException.
        final double value = Double.parseDouble(values.getProperty(key, Double.toString(fallback)).trim());
        // NaN and infinity are rejected explicitly. For example, triggerChance=1.5 throws, while 0
        // is accepted.
        if (!Double.isFinite(value) || value < 0 || value > maximum) throw new IllegalArgumentException(key + " must be between 0 and " + maximum);
        return value;
    }
}
