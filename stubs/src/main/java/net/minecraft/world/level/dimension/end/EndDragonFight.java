// Stand-in for Minecraft's EndDragonFight: only what the mods call. It knows the dragon and whether one was killed.
package net.minecraft.world.level.dimension.end;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EndDragonFight {
    public BlockPos origin = BlockPos.ZERO;
    public UUID dragonUUID;
    public boolean previouslyKilled;
    public void updateDragon(EnderDragon dragon) { dragonUUID = dragon.getUUID(); }
    public void setDragonKilled(EnderDragon dragon) { previouslyKilled = true; dragonUUID = null; }
    public boolean hasPreviouslyKilledDragon() { return previouslyKilled; }
}
