// Stand-in for Minecraft's Player: only what the mods call. A player's movement comes from its client, so its aiStep does not move it.
package net.minecraft.world.entity.player;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Avatar;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends Avatar {
    private final String name;
    public GameType gameType = GameType.SURVIVAL;
    public boolean shiftKeyDown;
    public int killScore;
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    public Player(Level level, String name) { super(level); this.name = name; }
    public String getGameProfileName() { return name; }
    public boolean isCreative() { return gameType == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameType == GameType.SPECTATOR; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean canHarmPlayer(Player other) { return true; }
    public void awardKillScore(Entity killed, DamageSource source) { killScore++; }
    @Override public float getEyeHeight() { return 1.62f; }
    @Override public void aiStep() { if (portalCooldown > 0) portalCooldown--; cooldowns.tick(); checkInsideBlocks(); }
    // A dead player stays in the level until it respawns.
    @Override protected void die() {}
}
