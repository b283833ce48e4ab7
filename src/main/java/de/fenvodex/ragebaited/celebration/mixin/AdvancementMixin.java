/*
 * Detects the moment an advancement becomes complete and passes it, with the owning player, to
 * Celebrations.award. The head hook of award pushes whether the advancement was already done, and
 * the return hook pops that flag again. Nested award calls therefore each read back their own
 * flag.
 */
package de.fenvodex.ragebaited.celebration.mixin;

import de.fenvodex.ragebaited.celebration.Celebrations;

import java.util.ArrayDeque;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerAdvancements.class)
public abstract class AdvancementMixin {
	@Shadow
	private ServerPlayer player;

	@Shadow
	public abstract AdvancementProgress getOrStartProgress(AdvancementHolder advancement);

	// Stack of completion states, since award calls may nest
	@Unique
	private final ArrayDeque<Boolean> ragebaited$wasComplete = new ArrayDeque<>();

	@Inject(method = "award", at = @At("HEAD"))
	private void ragebaited$before(AdvancementHolder advancement, String criterionKey,
			CallbackInfoReturnable<Boolean> callbackInfo) {
		ragebaited$wasComplete.push(getOrStartProgress(advancement).isDone());
	}

	@Inject(method = "award", at = @At("RETURN"))
	private void ragebaited$after(AdvancementHolder advancement, String criterionKey,
			CallbackInfoReturnable<Boolean> callbackInfo) {
		// Celebrates only on a transition: the advancement was not done before, award reported a
		// change, and it is done now. Re-awarding a criterion of a finished advancement never
		// fires.
		boolean previous = ragebaited$wasComplete.pop();
		if (!previous && callbackInfo.getReturnValueZ() && getOrStartProgress(advancement).isDone())
			Celebrations.award(player, advancement);
	}
}
