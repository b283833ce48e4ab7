// Stand-in for Minecraft's BossEvent: only what the mods call.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { WHITE }
    public enum BossBarOverlay { PROGRESS }
    private final UUID id;
    private final Component name;
    /**
     * Color and overlay are dropped; Minecraft keeps both.
     */
    protected BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) { this.id = id; this.name = name; }
    public UUID getId() { return id; }
    public Component getName() { return name; }
}
