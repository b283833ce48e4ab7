// Stand-in for Fabric API's PlayerBlockBreakEvents: only what the mods call; fired after a player breaks a block.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class PlayerBlockBreakEvents {
    // blockEntity: the stand-in world keeps no block entities, so it is null.
    public interface After { void afterBlockBreak(Level world, Player player, BlockPos pos, BlockState state, Object blockEntity); }
    public static final Event<After> AFTER = new Event<>(all -> (w, p, pos, s, be) -> all.forEach(l -> l.afterBlockBreak(w, p, pos, s, be)));
}
