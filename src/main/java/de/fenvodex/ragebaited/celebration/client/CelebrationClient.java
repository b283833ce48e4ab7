/*
 * Client-side queue and state machine that plays received celebrations one at a time. The network
 * receiver only appends to QUEUE. On each end-of-tick call, tick advances the current celebration,
 * counts down a gap, or starts the next queued one. The renderer reads the shared static state
 * through active, time, envelope, yaw and pitch. Everything is cleared on disconnect or when the
 * player or level is missing.
 */
package de.fenvodex.ragebaited.celebration.client;

import de.fenvodex.ragdollapi.client.RagdollClient;
import de.fenvodex.ragebaited.celebration.CelebrationMotion;
import de.fenvodex.ragebaited.celebration.CelebrationPayload;

import java.util.ArrayDeque;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.Util;

public final class CelebrationClient implements ClientModInitializer {
    private static final ArrayDeque<CelebrationPayload> QUEUE = new ArrayDeque<>();
    private static CelebrationPayload current;
    private static CameraType savedCamera;
    private static Object level;
    private static int ticks, gap;
    private static long tickTime;
    public static float yaw, pitch;

    public static boolean active() {
        return current != null;
    }

    public static int tier() {
        return current == null ? 0 : current.tier();
    }

    public static double time() {
        // Interpolates between ticks: tickTime is stamped at each client tick, so 25 ms later time
        // is ticks + 0.5. The fraction is capped at 1 and held at 0 while paused.
        return ticks + (Minecraft.getInstance().isPaused() ? 0 : Math.clamp((Util.getMillis() - tickTime) / 50.0, 0.0, 1.0));
    }

    public static double envelope() {
        return CelebrationMotion.envelope(time(), tier());
    }

    @Override
    public void onInitializeClient() {
        // execute moves the append onto the client thread, the same thread that drains QUEUE in
        // tick.
        ClientPlayNetworking.registerGlobalReceiver(CelebrationPayload.TYPE, (payload, ctx) -> ctx.client().execute(() -> QUEUE.addLast(payload)));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> reset(client));
        ClientTickEvents.END_CLIENT_TICK.register(CelebrationClient::tick);
    }

    private static boolean competingScene(Minecraft client) {
        return client.level.dimension().identifier().toString().equals("white_ending:white_room")
                || RagdollClient.points(client.player.getId()) != null;
    }

    private static void tick(Minecraft client) {
        tickTime = Util.getMillis();
        if (client.player == null || client.level == null) {
            reset(client);
            return;
        }
        if (client.isPaused())
            return;
        if (active()) {
            if (!client.player.isAlive() || client.level != level || competingScene(client)) {
                // An interrupted celebration goes back to the front of the queue. It restarts from
                // tick 0 after a 20-tick gap once the start conditions hold again.
                QUEUE.addFirst(current);
                finish(client);
                gap = 20;
                return;
            }
            client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            // Effects get a 1-based tick, so they see 1 up to the duration inclusive.
            CeremonyEffects.tick(client, ticks + 1, current.tier());
            if (++ticks >= CelebrationMotion.duration(current.tier())) {
                finish(client);
                gap = 10;
            }
        } else if (gap > 0) {
            gap--;
        } else if (!QUEUE.isEmpty() && client.player.isAlive() && !client.player.isSpectator() && !competingScene(client) && client.gui.screen() == null) {
            current = QUEUE.removeFirst();
            ticks = 0;
            level = client.level;
            savedCamera = client.options.getCameraType();
            // From the front camera the base yaw is turned 180 degrees and the pitch negated,
            // matching that camera's viewing direction.
            yaw = client.player.getYRot() + (savedCamera == CameraType.THIRD_PERSON_FRONT ? 180 : 0);
            pitch = savedCamera == CameraType.THIRD_PERSON_FRONT ? -client.player.getXRot() : client.player.getXRot();
            client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            client.player.stopUsingItem();
        }
    }

    public static boolean wasFirstPerson() {
        return savedCamera == CameraType.FIRST_PERSON;
    }

    /**
     * The null check lets reset run when nothing was playing without touching the camera setting.
     */
    private static void finish(Minecraft client) {
        if (savedCamera != null)
            client.options.setCameraType(savedCamera);
        savedCamera = null;
        current = null;
        level = null;
        ticks = 0;
    }

    private static void reset(Minecraft client) {
        finish(client);
        QUEUE.clear();
        gap = 0;
    }

    public static void overlay(GuiGraphicsExtractor g) {
        if (active())
            CeremonyOverlay.draw(g, current, time(), envelope());
    }
}
