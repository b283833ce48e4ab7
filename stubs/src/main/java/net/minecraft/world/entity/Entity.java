// Stand-in for Minecraft's Entity: only what the mods call, and the plain motion of a tick.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private int id = IDS.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    public double xo, yo, zo;
    private float yRot, xRot;
    private boolean removed, noGravity;
    protected float bbWidth = .6f, bbHeight = 1.8f;
    public double fallDistance;
    public int portalCooldown;
    public PortalProcessor portalProcess;

    public Entity(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 p) { position = p; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setOldPosAndRot() { xo = position.x; yo = position.y; zo = position.z; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public float getBbWidth() { return bbWidth; }
    public float getBbHeight() { return bbHeight; }
    public AABB getBoundingBox() { double w = bbWidth / 2.0; return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + bbHeight, getZ() + w); }
    public float getEyeHeight() { return .85f * bbHeight; }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    public Vec3 getEyePosition(float partialTick) { return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick + getEyeHeight(), zo + (getZ() - zo) * partialTick); }
    // Yaw 0 looks along +z, yaw 90 along -x; pitch 90 looks down.
    public Vec3 getLookAngle() { double p = Math.toRadians(xRot), y = Math.toRadians(yRot); return new Vec3(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p)); }
    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public boolean isSpectator() { return false; }
    public boolean isOnPortalCooldown() { return portalCooldown > 0; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    /**
     * Moves the entity every tick, unlike Minecraft, whose base Entity tick does no movement and
     * leaves that to subclasses.
     */
    public void tick() { setOldPosAndRot(); move(); }

    // One step of motion: gravity, then the movement clipped against block boxes axis by axis (y, x, z), then drag.
    protected void move() {
        // Every entity without no-gravity falls .08 per tick here, unlike Minecraft, where gravity
        // differs by kind (none for the base Entity, .04 for falling blocks).
        Vec3 v = noGravity ? deltaMovement : deltaMovement.add(0, -.08, 0);
        AABB box = getBoundingBox();
        List<AABB> boxes = new ArrayList<>();
        for (VoxelShape s : level.getBlockCollisions(this, box.expandTowards(v))) boxes.addAll(s.toAabbs());
        double dy = sweep(boxes, box, v.y, 1); box = box.move(0, dy, 0);
        double dx = sweep(boxes, box, v.x, 0); box = box.move(dx, 0, 0);
        double dz = sweep(boxes, box, v.z, 2);
        double y = getY() + dy;
        // Block faces are whole numbers; a clipped fall ends exactly on one.
        setPos(getX() + dx, dy != v.y && Math.abs(y - Math.rint(y)) < 1e-6 ? Math.rint(y) : y, getZ() + dz);
        boolean onGround = v.y < 0 && dy != v.y;
        double friction = onGround ? .6 * .98 : .98;
        deltaMovement = new Vec3(dx != v.x ? 0 : v.x * friction, dy != v.y ? 0 : v.y * .98, dz != v.z ? 0 : v.z * friction);
        if (onGround) { double fall = fallDistance; fallDistance = 0; land(fall); } else if (dy < 0) fallDistance -= dy;
        if (!removed) checkInsideBlocks();
    }
    private static double sweep(List<AABB> boxes, AABB e, double d, int axis) {
        double[] el = e.min(), eh = e.max();
        for (AABB b : boxes) {
            double[] bl = b.min(), bh = b.max();
            boolean overlap = true;
            for (int i = 0; i < 3; i++) if (i != axis && (bh[i] <= el[i] || bl[i] >= eh[i])) overlap = false;
            if (!overlap) continue;
            if (d > 0 && bl[axis] >= eh[axis] - 1e-7) d = Math.min(d, bl[axis] - eh[axis]);
            else if (d < 0 && bh[axis] <= el[axis] + 1e-7) d = Math.max(d, bh[axis] - el[axis]);
        }
        return d;
    }
    // Called when the entity comes down on a block, with the distance it fell.
    protected void land(double fallDistance) {}
    protected void checkInsideBlocks() {
        for (BlockPos p : Level.blocksIn(getBoundingBox().inflate(-1e-7))) {
            BlockState s = level.getBlockState(p);
            s.getBlock().entityInside(s, level, p, this, new InsideBlockEffectApplier() {}, true);
        }
    }

    /**
     * Only position, rotation and subclass data are saved, rotation under Yaw and Pitch, unlike
     * Minecraft, which also saves motion, UUID and more and keeps rotation in one Rotation list.
     */
    public void saveWithoutId(ValueOutput output) { output.store("Pos", Vec3.CODEC, position); output.putFloat("Yaw", yRot); output.putFloat("Pitch", xRot); addAdditionalSaveData(output); }
    public void load(ValueInput input) { setPos(input.read("Pos", Vec3.CODEC).orElse(Vec3.ZERO)); yRot = input.getFloatOr("Yaw", 0); xRot = input.getFloatOr("Pitch", 0); setOldPosAndRot(); readAdditionalSaveData(input); }
    protected void addAdditionalSaveData(ValueOutput output) {}
    protected void readAdditionalSaveData(ValueInput input) {}
}
