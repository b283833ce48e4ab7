// Stand-in for Minecraft's EnderDragonPart: only what the mods call. A hit on a part is a hit on its dragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EnderDragonPart extends Entity {
    public final EnderDragon parentMob;
    public EnderDragonPart(EnderDragon parent, float width, float height) { super(parent.level()); parentMob = parent; bbWidth = width; bbHeight = height; }
    @Override public Level level() { return parentMob.level(); }
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return parentMob.hurt(level, this, source, amount); }
}
