// Stand-in for Minecraft's PortalProcessor: only what the mods call. Set when an entity enters a portal.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;

public record PortalProcessor(Block portal, BlockPos entryPosition) {}
