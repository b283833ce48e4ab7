// Stand-in for Minecraft's ServerPlayer: only what the mods call, and the game's attack and use of an entity.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }
    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public PlayerAdvancements getAdvancements() { return advancements; }
    // Fabric's callback comes first; on PASS the main hand's hit lands (1 damage).
    public void attack(Entity target) {
        if (AttackEntityCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, target, null) == InteractionResult.PASS) target.hurtServer(level(), level().damageSources().playerAttack(this), 1);
    }
    public InteractionResult interactOn(Entity target, InteractionHand hand) { return UseEntityCallback.EVENT.invoker().interact(this, level(), hand, target, null); }
}
