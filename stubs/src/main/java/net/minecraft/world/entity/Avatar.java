// Stand-in for Minecraft's Avatar: only what the mods call.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Avatar extends LivingEntity {
    public Avatar(Level level) { super(level); }
}
