/*
 * Makes a nether portal slide one block away when a player touches it. find flood-fills the
 * touched portal into a complete rectangle and checks its obsidian ring. escape ranks the four
 * horizontal directions by how far each points away from the player, clear tests each shifted
 * position, and translate rewrites the blocks, flagged detached, at the new spot. A per-level
 * cooldown keyed by the portal's lower corner keeps a portal that just moved still for a few
 * ticks.
 */
package de.fenvodex.portal;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class RunawayPortal implements ModInitializer {
    /**
     * Maps each level to portal anchors and the game time when their cooldown ends; expired
     * entries are pruned only when escape runs.
     */
    private static final Map<ServerLevel, Map<BlockPos, Long>> COOLDOWNS = new WeakHashMap<>();
    private static final Direction[] DIRECTIONS = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    @Override
    public void onInitialize() {
        // Game times from one server run mean nothing in the next, so the map is emptied on
        // shutdown.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> COOLDOWNS.clear());
    }

    /**
     * blocks holds every portal cell in scan order, anchor is the cell with the lowest in-plane
     * coordinate and height, and x and z give the opening's horizontal centre in world
     * coordinates.
     */
    record Frame(Map<BlockPos, BlockState> blocks, Set<BlockPos> bottom, BlockPos anchor, double x, double z) {
    }

    static Frame find(ServerLevel level, BlockPos start) {
        BlockState state = level.getBlockState(start);
        if (!state.is(Blocks.NETHER_PORTAL)) return null;
        var axis = state.getValue(NetherPortalBlock.AXIS);
        boolean alongX = axis == Direction.Axis.X;
        Set<BlockPos> interior = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        interior.add(start); queue.add(start);
        int minU = alongX ? start.getX() : start.getZ();
        int maxU = minU;
        int minY = start.getY();
        int maxY = minY;
        Direction side = alongX ? Direction.EAST : Direction.SOUTH;
        while (!queue.isEmpty()) {
            BlockPos p = queue.removeFirst();
            int u = alongX ? p.getX() : p.getZ();
            minU = Math.min(minU, u); maxU = Math.max(maxU, u);
            minY = Math.min(minY, p.getY()); maxY = Math.max(maxY, p.getY());
            // Gives up once either side spans 22 or more blocks, which also stops an oversized
            // flood fill early.
            if (maxU - minU >= 21 || maxY - minY >= 21) return null;
            for (Direction d : new Direction[]{side, side.getOpposite(), Direction.UP, Direction.DOWN}) {
                BlockPos n = p.relative(d);
                // Unloaded neighbours are skipped here; the ring scan below rejects the portal if
                // any of its cells is unloaded.
                if (interior.contains(n) || !level.hasChunkAt(n)) continue;
                BlockState s = level.getBlockState(n);
                if (s.is(Blocks.NETHER_PORTAL) && s.getValue(NetherPortalBlock.AXIS) == axis) { interior.add(n); queue.add(n); }
            }
        }
        // The connected portal blocks must fill a complete rectangle
        if (maxU - minU < 1 || maxY - minY < 2 || interior.size() != (maxU - minU + 1) * (maxY - minY + 1)) return null;
        Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        Set<BlockPos> bottom = new HashSet<>();
        boolean detached = state.getValue(PortalStates.DETACHED);
        // Scans the bounding box plus a one-block ring: ring cells other than corners must be
        // obsidian unless the touched block is detached, and inner cells must all be portal.
        for (int u = minU - 1; u <= maxU + 1; u++) for (int y = minY - 1; y <= maxY + 1; y++) {
            BlockPos p = alongX ? new BlockPos(u, y, start.getZ()) : new BlockPos(start.getX(), y, u);
            if (!level.hasChunkAt(p)) return null;
            BlockState s = level.getBlockState(p);
            boolean edge = u == minU - 1 || u == maxU + 1 || y == minY - 1 || y == maxY + 1;
            boolean corner = (u == minU - 1 || u == maxU + 1) && (y == minY - 1 || y == maxY + 1);
            if (edge) {
                // Detached portals have left their obsidian frame behind
                if (!detached && !s.is(Blocks.OBSIDIAN) && !corner) return null;
            } else {
                if (!s.is(Blocks.NETHER_PORTAL)) return null;
                blocks.put(p, s);
                if (y == minY) bottom.add(p);
            }
        }
        BlockPos anchor = alongX ? new BlockPos(minU, minY, start.getZ()) : new BlockPos(start.getX(), minY, minU);
        // The centre adds one to the upper bound because block u spans u to u+1: an X-axis portal
        // with minU 10 and maxU 11 gets x = (10+11+1)/2 = 11.0, the seam between its columns.
        return new Frame(blocks, bottom, anchor, alongX ? (minU + maxU + 1) / 2.0 : start.getX() + 0.5, alongX ? start.getZ() + 0.5 : (minU + maxU + 1) / 2.0);
    }

    /**
     * True means the caller should cancel the contact, after a move or while the portal cools
     * down; false, for an invalid portal or no clear direction, leaves vanilla teleporting in
     * place.
     */
    public static boolean escape(ServerLevel level, BlockPos contact, ServerPlayer player) {
        Frame frame = find(level, contact);
        if (frame == null) return false;
        List<Direction> choices = new ArrayList<>(List.of(DIRECTIONS));
        // Prefer the directions pointing away from the player
        choices.sort(Comparator.<Direction>comparingDouble(dir -> dir.getStepX() * (frame.x - player.getX()) + dir.getStepZ() * (frame.z - player.getZ())).reversed());
        BlockPos move = null;
        for (Direction d : choices) {
            BlockPos offset = new BlockPos(d.getStepX(), 0, d.getStepZ());
            if (clear(level, frame, offset)) { move = offset; break; }
        }
        if (move == null) return false;
        Map<BlockPos, Long> cooldown = COOLDOWNS.computeIfAbsent(level, k -> new HashMap<>());
        long now = level.getGameTime();
        cooldown.entrySet().removeIf(e -> e.getValue() <= now);
        // A cooling portal stays put but still reports true, so the contact stays cancelled.
        if (cooldown.containsKey(frame.anchor)) return true;
        translate(level, frame, move);
        // Keyed by the moved portal's new lower corner, which is what find reports next; the
        // portal then cannot move again for 8 game ticks.
        cooldown.put(frame.anchor.offset(move), now + 8L);
        return true;
    }

    /**
     * Every shifted cell must be loaded, inside the world border and height range, and free, and
     * no same-axis portal outside the moving shape may touch it in its plane.
     */
    private static boolean clear(ServerLevel level, Frame frame, BlockPos delta) {
        Set<BlockPos> destinations = new HashSet<>();
        for (BlockPos pos : frame.blocks.keySet()) destinations.add(pos.offset(delta));
        var axis = frame.blocks.get(frame.anchor).getValue(NetherPortalBlock.AXIS);
        Direction side = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        for (var entry : frame.blocks.entrySet()) {
            BlockPos dest = entry.getKey().offset(delta);
            if (!level.hasChunkAt(dest) || !level.getWorldBorder().isWithinBounds(dest) || dest.getY() < level.getMinY() || dest.getY() > level.getMaxY()) return false;
            // Cells the portal already fills count as free, allowing a slide along its own plane;
            // obsidian or any other non-air block rules that direction out.
            if (!frame.blocks.containsKey(dest) && !level.getBlockState(dest).isAir()) return false;
            // Refuse to merge into another portal of the same axis
            for (Direction direction : new Direction[]{side, side.getOpposite(), Direction.UP, Direction.DOWN}) {
                BlockPos neighbor = dest.relative(direction);
                if (destinations.contains(neighbor) || frame.blocks.containsKey(neighbor)) continue;
                if (!level.hasChunkAt(neighbor)) return false;
                BlockState other = level.getBlockState(neighbor);
                if (other.is(Blocks.NETHER_PORTAL) && other.getValue(NetherPortalBlock.AXIS) == axis) return false;
            }
        }
        return true;
    }

    private static void translate(ServerLevel level, Frame frame, BlockPos delta) {
        Map<BlockPos, BlockState> moved = new LinkedHashMap<>();
        frame.blocks.forEach((from, state) -> moved.put(from.offset(delta), state.setValue(PortalStates.DETACHED, true)));
        // UPDATE_KNOWN_SHAPE skips neighbour shape updates, so still-attached portal blocks are
        // not re-checked against their frame while some cells are already empty.
        for (BlockPos p : frame.blocks.keySet()) if (!moved.containsKey(p)) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        moved.forEach((to, state) -> { if (state.is(Blocks.NETHER_PORTAL)) level.setBlock(to, state, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE); });
        Set<BlockPos> changed = new HashSet<>(frame.blocks.keySet());
        changed.addAll(moved.keySet());
        // One neighbour-update pass over old and new cells runs only after every block is in
        // place.
        for (BlockPos p : changed) level.updateNeighborsAt(p, level.getBlockState(p).getBlock());
    }
}
