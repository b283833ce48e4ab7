// Stand-in for Minecraft's LivingEntity: only what the mods call, with health, damage and its hurt cooldown, death and fall damage.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    protected float maxHealth = 20;
    private float health = maxHealth;
    public int hurtTime;
    private int invulnerableTime;
    private float lastHurt;
    // A test may replace it to fix the draws.
    public RandomSource random = new RandomSource();
    private ItemStack mainHand = ItemStack.EMPTY, offHand = ItemStack.EMPTY;

    public LivingEntity(Level level) { super(level); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.clamp(health, 0, maxHealth); }
    public RandomSource getRandom() { return random; }
    public Vec3 getKnownMovement() { return getDeltaMovement(); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack; }
    public void stopUsingItem() {}
    public boolean hasLineOfSight(Entity other) { return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        // The hurt cooldown: while above 10, only a hit stronger than the last counts, for the difference.
        float dealt = amount;
        if (invulnerableTime > 10) { if (amount <= lastHurt) return false; dealt = amount - lastHurt; } else invulnerableTime = 20;
        lastHurt = amount;
        // No armor, effects or knockback apply here; the amount goes straight to health, unlike
        // Minecraft.
        setHealth(health - dealt);
        hurtTime = 10;
        if (health <= 0) die();
        return true;
    }
    public void kill(ServerLevel level) { health = 0; die(); }
    /**
     * Removes the entity at once, unlike Minecraft, where a dead mob stays for a death animation
     * of about twenty ticks before removal.
     */
    protected void die() { discard(); }

    @Override public void tick() { setOldPosAndRot(); if (hurtTime > 0) hurtTime--; if (invulnerableTime > 0) invulnerableTime--; aiStep(); }
    public void aiStep() { move(); }
    @Override protected void land(double fallDistance) { if (fallDistance > 3 && level() instanceof ServerLevel level) hurtServer(level, level.damageSources().fall(), (float) Math.ceil(fallDistance - 3)); }
}
