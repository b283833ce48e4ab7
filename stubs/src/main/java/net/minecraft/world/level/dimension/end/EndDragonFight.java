// Stand-in for Minecraft's EndDragonFight: only what the mods call. It knows whether a dragon was killed.
package net.minecraft.world.level.dimension.end;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

public class EndDragonFight {
    public BlockPos origin = BlockPos.ZERO;
    private boolean previouslyKilled;
    public void updateDragon(EnderDragon dragon) {}
    public void setDragonKilled(EnderDragon dragon) { previouslyKilled = true; }
    public boolean hasPreviouslyKilledDragon() { return previouslyKilled; }
}
