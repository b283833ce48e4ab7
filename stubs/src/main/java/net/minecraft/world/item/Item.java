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
    public static class Properties {
        ResourceKey<Item> id;
        int maxStackSize = 64;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
    public final ResourceKey<Item> id;
    public final int maxStackSize;
    public final Map<DataComponentType<?>, Object> components;
    public Item(Properties properties) { id = properties.id; maxStackSize = properties.maxStackSize; components = Map.copyOf(properties.components); }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
}
