// Stand-in for Fabric API's AttackEntityCallback: only what the mods call. The first result other than PASS wins.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public interface AttackEntityCallback {
    Event<AttackEntityCallback> EVENT = new Event<>(all -> (p, w, h, e, r) -> { for (AttackEntityCallback l : all) { InteractionResult x = l.interact(p, w, h, e, r); if (x != InteractionResult.PASS) return x; } return InteractionResult.PASS; });
    InteractionResult interact(Player player, Level world, InteractionHand hand, Entity entity, HitResult hitResult);
}
