// Stand-in for Minecraft's FallingBlockEntity: only what the mods call. Falls under gravity and lands as its block.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    private FallingBlockEntity(Level level, BlockPos pos, BlockState state) { super(level); blockState = state; bbWidth = bbHeight = .98f; setPos(pos.getX() + .5, pos.getY(), pos.getZ() + .5); setOldPosAndRot(); }
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos, state);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }
    // Lands as its block in the first free space from where it stopped up.
    @Override protected void land(double fallDistance) { BlockPos p = blockPosition(); while (!level().getBlockState(p).isAir()) p = p.above(1); level().setBlock(p, blockState, 3); discard(); }
}
