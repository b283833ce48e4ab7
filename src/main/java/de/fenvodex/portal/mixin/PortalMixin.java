/*
 * Adds the detached flag to the nether portal block and changes two behaviours: detached portal
 * blocks survive shape updates that would dissolve them, and a non-spectator player touching a
 * portal makes it try to run away instead of starting a teleport. Every portal state starts
 * attached; in this code only RunawayPortal's move sets the flag.
 */
package de.fenvodex.portal.mixin;

import de.fenvodex.portal.PortalStates;
import de.fenvodex.portal.RunawayPortal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NetherPortalBlock.class)
public abstract class PortalMixin extends Block {
    protected PortalMixin(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void attachedDefault(BlockBehaviour.Properties properties, CallbackInfo ci) {
        // Runs after the constructor has set its own default, so new portal blocks start attached.
        registerDefaultState(defaultBlockState().setValue(PortalStates.DETACHED, false));
    }

    @Inject(method = "createBlockStateDefinition", at = @At("TAIL"))
    private void detachedProperty(StateDefinition.Builder<Block, BlockState> builder, CallbackInfo ci) {
        // A state carries only the properties its definition declares, so without this every
        // getValue on the flag would fail.
        builder.add(PortalStates.DETACHED);
    }

    // Detached portals no longer depend on their frame, so keep them as they are
    @Inject(method = "updateShape", at = @At("HEAD"), cancellable = true)
    private void preserveDetached(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction side, BlockPos neighbor, BlockState other, RandomSource random, CallbackInfoReturnable<BlockState> ci) {
        // Setting a return value at the head skips the vanilla frame check entirely.
        if (state.getValue(PortalStates.DETACHED)) ci.setReturnValue(state);
    }

    @Inject(method = "entityInside", at = @At("HEAD"), cancellable = true)
    private void flee(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean moving, CallbackInfo ci) {
        // Only server-side players who are not spectators and not on portal cooldown are handled.
        // The contact is cancelled if the block here is no longer a portal, or if escape moved it
        // or found it cooling down.
        if (level instanceof ServerLevel server && entity instanceof ServerPlayer player
                && (!player.isSpectator() && !player.isOnPortalCooldown()
                && (!server.getBlockState(pos).is(Blocks.NETHER_PORTAL) || RunawayPortal.escape(server, pos, player)))) {
            // Clearing portalProcess drops any progress the player has built toward teleporting.
            player.portalProcess = null; ci.cancel();
        }
    }
}
