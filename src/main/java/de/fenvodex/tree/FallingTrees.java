/*
 * Makes trees collapse when a survival or adventure player cuts a log while standing under them.
 * After a log break, collapse searches the connected logs near the cut. If the tree has natural
 * leaves and a log directly above the cutter, it turns every found log into a falling block and
 * records each one in FALLING. Each server tick, tick checks those logs against players below and
 * removes entries that are gone or too old. Settings are reloaded from the config file on each
 * server start, and FALLING is emptied when the server stops.
 */
package de.fenvodex.tree;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;

import org.slf4j.LoggerFactory;

public final class FallingTrees implements ModInitializer {
    /**
     * Replaced on each server start; stays DEFAULT when loading fails.
     */
    private static TreeSettings settings = TreeSettings.DEFAULT;
    private static final int MAX_LOGS = 128;
    private static final int MAX_FALLING = 512;
    /**
     * Falling logs still being watched for player hits: filled by collapse, drained by tick,
     * cleared on server stop.
     */
    private static final List<Fall> FALLING = new ArrayList<>();

    /**
     * previousBottom holds the log's y from the last tick, and age counts the ticks since the log
     * was tracked.
     */
    private static final class Fall {
        final FallingBlockEntity log;
        double previousBottom;
        int age;
        Fall(final FallingBlockEntity log) { this.log = log; this.previousBottom = log.getY(); }
    }

    @Override public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTING.register(server -> {
            settings = TreeSettings.DEFAULT;
            try { settings = TreeSettings.load(FabricLoader.getInstance().getConfigDir().resolve("falling-trees.properties")); }
            catch (Exception error) { LoggerFactory.getLogger("FallingTrees").error("Invalid falling-trees.properties; defaults used. File left unchanged.", error); }
        });
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Only non-creative, non-spectator players breaking a block with the logs tag start a
            // collapse. The AFTER event fires once the block is already gone.
            if (world instanceof ServerLevel level && player instanceof ServerPlayer cutter && !cutter.isCreative() && !cutter.isSpectator() && state.is(BlockTags.LOGS)) collapse(level, cutter, pos);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> tick());
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> FALLING.clear());
    }

    static void collapse(final ServerLevel level, final ServerPlayer cutter, final BlockPos cut) {
        // With a chance of 1 the random draw is skipped. With 0.25, the collapse continues only
        // when nextDouble returns a value below 0.25.
        if (!settings.enabled() || settings.chance() <= 0.0 || (settings.chance() < 1.0 && level.getRandom().nextDouble() >= settings.chance())) return;
        final Set<BlockPos> seen = new HashSet<>();
        final List<BlockPos> logs = new ArrayList<>();
        final ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        // The broken position is marked seen so the search does not return to it, and it never
        // enters logs.
        queue.add(cut); seen.add(cut);
        boolean leafy = false, overhead = false;
        while (!queue.isEmpty()) {
            final BlockPos p = queue.removeFirst();
            // Visits all 26 neighbours, including diagonals, so logs that touch only at corners
            // still count as one tree.
            for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) {
                if (x == 0 && y == 0 && z == 0) continue;
                final BlockPos n = p.offset(x,y,z);
                // Limits the search to a box from the cut's y up to 32 blocks above, and 8 blocks
                // either side in x and z; a cut at y=64 searches y 64 to 96. seen.add runs before
                // the chunk check, so an unloaded position is not tried again.
                if (n.getY() < cut.getY() || n.getY() > cut.getY()+32 || Math.abs(n.getX()-cut.getX()) > 8 || Math.abs(n.getZ()-cut.getZ()) > 8 || !seen.add(n) || !level.hasChunkAt(n)) continue;
                final BlockState s = level.getBlockState(n);
                // Leaves whose PERSISTENT property is false, or that lack the property, count as
                // natural.
                if (s.is(BlockTags.LEAVES) && (!s.hasProperty(BlockStateProperties.PERSISTENT) || !s.getValue(BlockStateProperties.PERSISTENT))) leafy = true;
                if (s.is(BlockTags.LOGS)) {
                    logs.add(n);
                    // Finding the 129th log ends the whole collapse before anything falls.
                    if (logs.size() > MAX_LOGS) return;
                    queue.add(n);
                    // Overhead needs a log at or above the top of the cutter's bounding box, in
                    // the block column containing the cutter's x and z. For example, a player at
                    // x=10.3 is under a log at x=10.
                    if (n.getY() >= cutter.getBoundingBox().maxY && under(cutter,n.getX(),n.getZ())) overhead = true;
                }
            }
        }
        // Only trees with natural leaves and a log directly above the cutter fall, within the global cap.
        if (!leafy || !overhead || FALLING.size()+logs.size() > MAX_FALLING) return;
        // Reached only when the checks above pass. For example, 500 tracked logs plus 20 new ones
        // makes 520, which is above 512, so that tree stays standing.
        if (settings.sound()) level.playSound(null, cut, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 1.2F, 0.6F);
        // Logs are converted from the highest down.
        logs.sort(Comparator.comparingInt((BlockPos p) -> p.getY()).reversed());
        for (BlockPos p : logs) {
            final BlockState state = level.getBlockState(p);
            // The state is read again and any position that is no longer a log is skipped.
            if (!state.is(BlockTags.LOGS)) continue;
            final FallingBlockEntity fall = FallingBlockEntity.fall(level, p, state);
            FALLING.add(new Fall(fall));
        }
    }

    private static boolean under(final ServerPlayer player, final int x, final int z) {
        return player.getX() >= x && player.getX() < x+1 && player.getZ() >= z && player.getZ() < z+1;
    }

    private static void tick() {
        Iterator<Fall> iterator = FALLING.iterator();
        while (iterator.hasNext()) {
            final Fall fall = iterator.next();
            final FallingBlockEntity log = fall.log;
            // Entries whose log is no longer in a server level are dropped at once.
            if (!(log.level() instanceof ServerLevel level)) { iterator.remove(); continue; }
            final double bottom = log.getY();
            // Damage is checked only while damage is above zero and the log moved down since the
            // last tick.
            if (settings.damage() > 0.0F && bottom < fall.previousBottom) {
                for (ServerPlayer player : level.players()) {
                    if (!player.isAlive() || player.isCreative() || player.isSpectator()) continue;
                    final AABB box = log.getBoundingBox();
                    if (player.getX() < box.minX || player.getX() > box.maxX || player.getZ() < box.minZ || player.getZ() > box.maxZ) continue;
                    final AABB body = player.getBoundingBox();
                    // The hit test covers the span the log swept this tick. For example, a
                    // previous bottom of 70, a current bottom of 69.2 and a height of 0.98 give
                    // 69.2 to 70.98. A body from 69.0 to 70.8 overlaps that span, so the player is
                    // hurt.
                    if (bottom <= body.maxY && fall.previousBottom + box.getYsize() >= body.minY) player.hurtServer(level, level.damageSources().fallingBlock(log), settings.damage());
                }
            }
            fall.previousBottom = bottom;
            // An entry is kept while its entity exists and its age is at most 600 ticks. The age
            // is not increased once the entity is removed.
            if (!log.isRemoved() && ++fall.age <= 600) continue;
            iterator.remove();
        }
    }
}
