// Stand-in for Minecraft's NetherPortalBlock: only what the mods call.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.PortalProcessor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class NetherPortalBlock extends Block {
    public static final Property<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    public NetherPortalBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AXIS); }
    // A portal needs portal or obsidian beside it in its own plane; otherwise it breaks.
    @Override public BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction side, BlockPos neighbor, BlockState other, RandomSource random) {
        // Minecraft checks that the whole portal frame is complete; this stub checks only the
        // single neighbour in the portal's plane.
        Direction.Axis axis = side.getAxis();
        boolean inPlane = axis == Direction.Axis.Y || axis == state.getValue(AXIS);
        return inPlane && !other.is(this) && !other.is(Blocks.OBSIDIAN) ? Blocks.AIR.defaultBlockState() : state;
    }
    // Entering starts the entity's portal process, unless it is on portal cooldown.
    @Override public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean moving) {
        if (!entity.isOnPortalCooldown() && entity.portalProcess == null) entity.portalProcess = new PortalProcessor(this, pos.immutable());
    }
}
