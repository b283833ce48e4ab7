/*
 * Hooks LivingEntity.hurtServer at two points. At the start, the incoming damage amount is
 * replaced by the result of RagdollHit.damage. At the end, RagdollHit.hit runs for each hit that
 * landed with a positive amount.
 */
package de.fenvodex.ragebaited.ragdoll.mixin;

import de.fenvodex.ragdollapi.RagdollAPI;
import de.fenvodex.ragebaited.ragdoll.RagdollHit;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class DamageMixin {
    @ModifyVariable(method = "hurtServer", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float ragdoll$fallDamage(final float amount, final ServerLevel level, final DamageSource source, final float original) {
        // RagdollHit.damage gets the incoming amount, whether the source has the fall damage tag,
        // whether RagdollAPI reports this entity as active, and whether the entity is a player.
        // The (Object) casts let the mixin class stand for the target entity.
        return RagdollHit.damage(amount, source.is(DamageTypeTags.IS_FALL), RagdollAPI.isActive((LivingEntity) (Object) this), (Object) this instanceof Player);
    }

    @Inject(method = "hurtServer", at = @At("RETURN"))
    private void ragdoll$hit(final ServerLevel level, final DamageSource source, final float amount, final CallbackInfoReturnable<Boolean> cb) {
        // Skipped when hurtServer returned false or the amount is zero or less.
        if (cb.getReturnValue() && amount > 0.0F) RagdollHit.hit((LivingEntity) (Object) this, source, amount);
    }
}
