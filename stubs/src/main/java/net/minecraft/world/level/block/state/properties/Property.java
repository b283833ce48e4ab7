// Stand-in for Minecraft's Property: only what the mods call.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class Property<T extends Comparable<T>> {
    public final String name;
    // The first value is the default.
    public final List<T> values;
    public Property(String name, List<T> values) { this.name = name; this.values = values; }
    @Override public String toString() { return name; }
}
