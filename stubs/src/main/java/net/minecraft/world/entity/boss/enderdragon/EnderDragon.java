// Stand-in for Minecraft's EnderDragon: only what the mods call. It flies (no gravity) and carries its eight parts along.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class EnderDragon extends LivingEntity {
    // Head, neck, body, three tail pieces, left and right wing; each part's place: sideways, up, forward of the dragon.
    private static final double[][] LAYOUT = {{0, 1, 6}, {0, 1, 4}, {0, 0, 0}, {0, 0, -3}, {0, 0, -5}, {0, 0, -7}, {4.5, 2, 0}, {-4.5, 2, 0}};
    private final EnderDragonPart[] parts;
    public Entity nearestCrystal;

    public EnderDragon(Level level) {
        super(level);
        maxHealth = 200; setHealth(200); bbWidth = 16; bbHeight = 8; setNoGravity(true);
        parts = new EnderDragonPart[]{new EnderDragonPart(this, 1, 1), new EnderDragonPart(this, 3, 3), new EnderDragonPart(this, 5, 3),
            new EnderDragonPart(this, 2, 2), new EnderDragonPart(this, 2, 2), new EnderDragonPart(this, 2, 2), new EnderDragonPart(this, 4, 2), new EnderDragonPart(this, 4, 2)};
    }
    public EnderDragonPart[] getSubEntities() { return parts; }
    public EndDragonFight getDragonFight() { return level() instanceof ServerLevel level ? level.getDragonFight() : null; }
    public BlockPos getFightOrigin() { return getDragonFight() == null ? BlockPos.ZERO : getDragonFight().origin; }

    @Override public void aiStep() {
        super.aiStep();
        double r = Math.toRadians(getYRot()), sin = Math.sin(r), cos = Math.cos(r);
        // Parts sit at fixed offsets turned by yaw only, unlike Minecraft, which places them from
        // the dragon's recent flight path.
        for (int i = 0; i < parts.length; i++) { double[] o = LAYOUT[i]; parts[i].setOldPosAndRot(); parts[i].setPos(getX() + o[0] * cos - o[2] * sin, getY() + o[1], getZ() + o[0] * sin + o[2] * cos); }
    }
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return super.hurtServer(level, source, amount); }
    /**
     * Every part takes full damage here, unlike Minecraft, where a hit on any part but the head
     * counts for a quarter plus at most one.
     */
    public boolean hurt(ServerLevel level, EnderDragonPart part, DamageSource source, float amount) { return hurtServer(level, source, amount); }
    @Override protected void die() { super.die(); if (getDragonFight() != null) getDragonFight().setDragonKilled(this); }
    @Override protected void addAdditionalSaveData(ValueOutput output) { super.addAdditionalSaveData(output); }
    @Override protected void readAdditionalSaveData(ValueInput input) { super.readAdditionalSaveData(input); }
}
