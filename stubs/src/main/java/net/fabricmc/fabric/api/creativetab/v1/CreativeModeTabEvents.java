// Stand-in for Fabric API's CreativeModeTabEvents: only what the mods call; the host fills each tab with fill().
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class CreativeModeTabEvents {
    public interface ModifyOutput { void modifyOutput(Output output); }
    public static final class Output { public final List<Item> items = new ArrayList<>(); public void accept(Item item) { items.add(item); } }
    public static final Map<ResourceKey<?>, Event<ModifyOutput>> EVENTS = new LinkedHashMap<>();

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<?> tab) { return EVENTS.computeIfAbsent(tab, k -> new Event<>(all -> out -> all.forEach(l -> l.modifyOutput(out)))); }
    public static List<Item> fill(ResourceKey<?> tab) { Output out = new Output(); modifyOutputEvent(tab).invoker().modifyOutput(out); return out.items; }
}
