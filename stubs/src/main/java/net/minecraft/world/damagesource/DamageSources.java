// Stand-in for Minecraft's DamageSources: only what the mods call, and the fall damage the game deals.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource fall() { return new DamageSource(DamageTypes.FALL, null, null); }
    public DamageSource fallingBlock(Entity block) { return new DamageSource(DamageTypes.FALLING_BLOCK, block, null); }
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }
}
