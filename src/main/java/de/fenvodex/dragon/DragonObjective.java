/*
 * Shows each challenged dragon's goal as a boss bar to the players in its level. Update creates
 * the bar on demand and syncs viewers. After each server tick, bars are pruned or refreshed, and
 * all bars are cleared when the server stops.
 */
package de.fenvodex.dragon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public final class DragonObjective {
	public static final String TITLE_KEY="ragebaited.objective.dragon";
	private static final Map<EnderDragon,ServerBossEvent> BARS=new HashMap<>();
	/**
	 * Iterates over a copy because remove changes BARS. A bar goes when its dragon is removed, has
	 * no body, or is no longer the entity its level holds under that UUID.
	 */
	public static void install(){ServerTickEvents.END_SERVER_TICK.register(server->{for(EnderDragon dragon:new ArrayList<>(BARS.keySet())){if(dragon.isRemoved()||!DragonChallenge.active(dragon)||((ServerLevel)dragon.level()).getEntity(dragon.getUUID())!=dragon)remove(dragon);else update(dragon);}});ServerLifecycleEvents.SERVER_STOPPING.register(server->{BARS.values().forEach(ServerBossEvent::removeAllPlayers);BARS.clear();});}
	/**
	 * Viewers who left the dragon's level are dropped over a copy, then every current player is
	 * added.
	 */
	public static void update(EnderDragon dragon){ServerBossEvent bar=BARS.computeIfAbsent(dragon,d->new ServerBossEvent(UUID.randomUUID(),Component.translatableWithFallback(TITLE_KEY,"Push the Ender Dragon into the void"),BossEvent.BossBarColor.WHITE,BossEvent.BossBarOverlay.PROGRESS));List<ServerPlayer> players=((ServerLevel)dragon.level()).players();for(ServerPlayer viewer:new ArrayList<>(bar.getPlayers()))if(!players.contains(viewer))bar.removePlayer(viewer);for(ServerPlayer viewer:players)bar.addPlayer(viewer);}
	public static void remove(EnderDragon dragon){ServerBossEvent bar=BARS.remove(dragon);if(bar!=null)bar.removeAllPlayers();}
}
