// Stand-in for Minecraft's StateDefinition: only what the mods call.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition {
    public static final class Builder<O, S> {
        public final List<Property<?>> properties = new ArrayList<>();
        /**
         * Unlike Minecraft, which throws on a duplicate property name, this stub accepts
         * duplicates.
         */
        public Builder<O, S> add(Property<?>... added) { properties.addAll(List.of(added)); return this; }
    }
}
