/*
 * Registers the celebration payload for clientbound play traffic at startup. award sends it only
 * for advancements whose display shows a toast, and only to players whose client has declared it
 * can receive that payload type.
 */
package de.fenvodex.ragebaited.celebration;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.server.level.ServerPlayer;

public final class Celebrations implements ModInitializer {
    @Override
    public void onInitialize() {
        PayloadTypeRegistry.clientboundPlay().register(CelebrationPayload.TYPE, CelebrationPayload.CODEC);
    }

    public static void award(ServerPlayer player, AdvancementHolder holder) {
        holder.value().display().filter(DisplayInfo::showToast).ifPresent(display -> {
            if (!ServerPlayNetworking.canSend(player, CelebrationPayload.TYPE))
                return;
            // Challenge advancements map to tier 2, goals to 1, and anything else to 0.
            int tier = display.type() == AdvancementType.CHALLENGE ? 2 : display.type() == AdvancementType.GOAL ? 1 : 0;
            ServerPlayNetworking.send(player, new CelebrationPayload(holder.id(), display.title(), tier, display.icon()));
        });
    }
}
