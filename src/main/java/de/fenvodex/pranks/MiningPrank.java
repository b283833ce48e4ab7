/*
 * Plays a one-time scare in the overworld: after a long run of stone broken in a dark, low tunnel,
 * a creeper fuse sound starts behind the miner and an explosion sound follows 25 ticks later, with
 * no blast. A per-player streak map counts consecutive qualifying breaks. A flag saved in the
 * overworld's data storage keeps the scare from recurring in that world, and one pending slot
 * hands the explosion to the server tick handler.
 */
package de.fenvodex.pranks;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.Vec3;

public final class MiningPrank implements ModInitializer {
    // Remembers whether the prank has already happened in this world
    public static final class Memory extends SavedData {
        boolean used;
        /**
         * Stored as a one-field object under the key used; a world with no saved entry starts at
         * false.
         */
        static final Codec<Memory> CODEC = Codec.BOOL.fieldOf("used").codec().xmap(Memory::new, m -> m.used);
        static final SavedDataType<Memory> TYPE = new SavedDataType<>(Identifier.fromNamespaceAndPath("ragebaited_pack_ui", "mining_scare"), Memory::new, CODEC, null);

        Memory() { this(false); }
        Memory(boolean used) { this.used = used; }
    }

    private record Streak(BlockPos position, long tick, int count) {
    }

    private record Boom(ServerLevel level, BlockPos position, long tick) {
    }

    private static final Map<UUID, Streak> STREAKS = new HashMap<>();
    /**
     * At most one scheduled explosion sound; null when none is waiting.
     */
    private static Boom pending;

    @Override
    public void onInitialize() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, be) -> {
            if (!(world instanceof ServerLevel level) || !(player instanceof ServerPlayer miner) || miner.isCreative() || miner.isSpectator()) return;
            if (!level.dimension().equals(Level.OVERWORLD)) return;
            Memory memory = level.getServer().overworld().getDataStorage().computeIfAbsent(Memory.TYPE);
            if (memory.used) return;
            BlockPos feet = miner.blockPosition();
            boolean stone = state.is(BlockTags.BASE_STONE_OVERWORLD);
            // Tunnelling means feet below y 48 with no sky view, a full block two above the feet,
            // and the broken block at most one level off the feet and within squared distance 16.
            boolean tunnel = feet.getY() < 48 && !level.canSeeSky(feet) && level.getBlockState(feet.above(2)).isSolidRender() && Math.abs(pos.getY() - feet.getY()) <= 1 && pos.distSqr(feet) <= 16;
            // Any break that does not qualify resets this player's streak.
            if (!stone || !tunnel) { STREAKS.remove(miner.getUUID()); return; }
            long now = level.getGameTime();
            Streak last = STREAKS.get(miner.getUUID());
            // The streak grows only if the last break was at most 200 ticks earlier, within
            // squared distance 36 and one level; otherwise it restarts at 1.
            int count = last != null && now - last.tick <= 200 && pos.distSqr(last.position) <= 36 && Math.abs(pos.getY() - last.position.getY()) <= 1 ? last.count + 1 : 1;
            STREAKS.put(miner.getUUID(), new Streak(pos.immutable(), now, count));
            // From the twelfth consecutive break on, each further break has a 1 in 100 chance.
            if (count >= 12 && miner.getRandom().nextInt(100) == 0) {
                // setDirty makes the storage write the changed flag on its next save.
                memory.used = true; memory.setDirty(); STREAKS.clear();
                // Two blocks opposite the look direction, which may be above or below the player
                // when they look up or down.
                Vec3 behind = miner.position().subtract(miner.getLookAngle().scale(2));
                BlockPos sound = BlockPos.containing(behind);
                level.playSound(null, sound, SoundEvents.CREEPER_PRIMED, SoundSource.HOSTILE, 1, 1);
                pending = new Boom(level, sound, now + 25);
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The >= comparison against the level's clock fires on the first tick at or after the
            // due time.
            if (pending != null && pending.level.getGameTime() >= pending.tick) {
                pending.level.playSound(null, pending.position, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1, 1);
                pending = null;
            }
        });
        // Static fields outlive a server in the same process, so streaks and any pending sound,
        // which holds a level, are dropped here.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> { STREAKS.clear(); pending = null; });
    }
}
