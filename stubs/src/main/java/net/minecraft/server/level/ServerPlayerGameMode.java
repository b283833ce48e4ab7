// Stand-in for Minecraft's ServerPlayerGameMode: only what the mods call. A player's block break, then Fabric's AFTER event.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = player.level().getBlockState(pos);
        if (state.isAir() || player.isSpectator()) return false;
        player.level().setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.level(), player, pos, state, null);
        return true;
    }
}
