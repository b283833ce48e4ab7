// Stand-in for Minecraft's ExperienceOrb: only what the mods call.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    public final int value;
    public ExperienceOrb(Level level, Vec3 pos, int value) { super(level); setPos(pos); this.value = value; bbWidth = bbHeight = .5f; }
    /**
     * One orb for all; Minecraft splits the amount.
     */
    public static void award(ServerLevel level, Vec3 pos, int amount) { level.addFreshEntity(new ExperienceOrb(level, pos, amount)); }
}
