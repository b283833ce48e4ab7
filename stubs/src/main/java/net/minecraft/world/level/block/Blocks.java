// Stand-in for Minecraft's Blocks: only what the mods call, and the few blocks a scene is built of.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    /**
     * Oak leaves have only the persistent property and oak logs have none, while Minecraft's also
     * carry distance, waterlogged and axis.
     */
    public static final Block AIR = new Block(Properties.of().air().noCollision()), STONE = tagged(new Block(Properties.of()), BlockTags.BASE_STONE_OVERWORLD),
        DIRT = new Block(Properties.of()), END_STONE = new Block(Properties.of()), OBSIDIAN = new Block(Properties.of()),
        OAK_LOG = tagged(new Block(Properties.of()), BlockTags.LOGS),
        OAK_LEAVES = tagged(new Block(Properties.of()) { @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(BlockStateProperties.PERSISTENT); } }, BlockTags.LEAVES),
        NETHER_PORTAL = new NetherPortalBlock(Properties.of().noCollision());
    @SafeVarargs private static Block tagged(Block block, TagKey<Block>... tags) { block.tags.addAll(List.of(tags)); return block; }
}
