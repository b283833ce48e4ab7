// Stand-in for Minecraft's Level: only what the mods call. Keeps block states (air where none is set), entities and game time; records sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld"), NETHER = dimension("the_nether"), END = dimension("the_end");
    public record Sound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Particle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {}
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = new RandomSource();
    private final WorldBorder worldBorder = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; this.clientSide = clientSide; }
    private static ResourceKey<Level> dimension(String name) { return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name)); }
    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public DamageSources damageSources() { return damageSources; }
    /**
     * Fixed for every dimension here; in Minecraft the range comes from the dimension type, so the
     * Nether's differs.
     */
    public int getMinY() { return -64; }
    public int getMaxY() { return 319; }
    /**
     * Always true in this stub; Minecraft answers true only for loaded chunks.
     */
    public boolean hasChunkAt(BlockPos pos) { return true; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    // Without UPDATE_KNOWN_SHAPE the six neighbours update their shape to the change.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (getBlockState(pos).equals(state)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        // UPDATE_NEIGHBORS and UPDATE_CLIENTS are ignored, and no neighborChanged calls happen as
        // they do in Minecraft.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }
    /**
     * Minecraft's method of this name calls neighborChanged, but this one runs updateShape on the
     * six neighbours and sets any changed result.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        BlockState here = getBlockState(pos);
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState s = getBlockState(n), updated = s.getBlock().updateShape(s, this, this, n, d.getOpposite(), pos, here, random);
            if (!updated.equals(s)) setBlock(n, updated, Block.UPDATE_ALL);
        }
    }
    // The top of the highest block with a collision box in the column, or the bottom of the world.
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, and only the collision flag decides, unlike Minecraft's
        // per-type heightmaps.
        int top = getMinY();
        for (var e : blocks.entrySet()) if (e.getKey().getX() == x && e.getKey().getZ() == z && e.getValue().blocksMotion()) top = Math.max(top, e.getKey().getY() + 1);
        return top;
    }
    public boolean canSeeSky(BlockPos pos) { return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()); }
    // Every block position the area touches, x then y then z (host-only helper).
    public static List<BlockPos> blocksIn(AABB area) {
        List<BlockPos> found = new ArrayList<>();
        for (int x = (int) Math.floor(area.minX); x <= Math.floor(area.maxX); x++) for (int y = (int) Math.floor(area.minY); y <= Math.floor(area.maxY); y++) for (int z = (int) Math.floor(area.minZ); z <= Math.floor(area.maxZ); z++) found.add(new BlockPos(x, y, z));
        return found;
    }
    public List<VoxelShape> getBlockCollisions(Entity entity, AABB area) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (BlockPos p : blocksIn(area)) if (getBlockState(p).blocksMotion()) shapes.add(new VoxelShape(List.of(new AABB(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1))));
        return shapes;
    }
    // The nearest block box the segment enters, else a miss at its end.
    public HitResult clip(ClipContext context) {
        // The context's block and fluid modes and its entity are not used, unlike Minecraft.
        Vec3 from = context.from, to = context.to, best = null;
        for (VoxelShape shape : getBlockCollisions(null, new AABB(from, to))) for (AABB box : shape.toAabbs()) {
            var hit = box.clip(from, to);
            if (hit.isPresent() && (best == null || from.distanceToSqr(hit.get()) < from.distanceToSqr(best))) best = hit.get();
        }
        return best == null ? new HitResult(to, HitResult.Type.MISS) : new HitResult(best, HitResult.Type.BLOCK);
    }

    public List<Entity> entities() { return entities; }
    public boolean addFreshEntity(Entity entity) { entity.setLevel(this); entities.add(entity); return true; }
    public Entity getEntity(int id) { for (Entity e : entities) if (e.getId() == id) return e; return null; }
    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(e)) found.add(e);
        return found;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity e : getEntities(null, area, type::isInstance)) found.add(type.cast(e));
        return found;
    }
    /**
     * Sound and particle calls only append to the lists; nothing is played or sent to clients.
     */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(new Sound(except, pos, sound, source, volume, pitch)); }
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) { particles.add(new Particle(options, x, y, z, dx, dy, dz)); }
}
