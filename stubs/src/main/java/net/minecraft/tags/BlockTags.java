// Stand-in for Minecraft's BlockTags: only what the mods call.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = TagKey.of("logs"), LEAVES = TagKey.of("leaves"), BASE_STONE_OVERWORLD = TagKey.of("base_stone_overworld");
}
