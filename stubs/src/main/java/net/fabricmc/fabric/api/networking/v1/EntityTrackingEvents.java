// Stand-in for Fabric API's EntityTrackingEvents: only what the mods call; MinecraftServer's tracking fires it.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class EntityTrackingEvents {
    public interface StartTracking { void onStartTracking(Entity trackedEntity, ServerPlayer player); }
    public static final Event<StartTracking> START_TRACKING = new Event<>(all -> (e, p) -> all.forEach(l -> l.onStartTracking(e, p)));
}
