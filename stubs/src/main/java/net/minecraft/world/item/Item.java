// Stand-in for Minecraft's Item: only what the mods call.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    // Only the components are kept: nothing reads an item's id or stack size.
    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        public Properties setId(ResourceKey<Item> id) { return this; }
        public Properties stacksTo(int size) { return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
    public final Map<DataComponentType<?>, Object> components;
    public Item(Properties properties) { components = Map.copyOf(properties.components); }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
}
