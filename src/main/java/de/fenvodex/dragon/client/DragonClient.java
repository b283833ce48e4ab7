package de.fenvodex.dragon.client;

import de.fenvodex.dragon.DragonAccess;
import de.fenvodex.dragon.DragonBody;
import de.fenvodex.dragon.DragonChallenge;
import de.fenvodex.dragon.DragonFrame;
import de.fenvodex.ragdollapi.physics.FrameBuffer;
import de.fenvodex.ragdollapi.physics.V3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Keyed by entity id. It is touched only on the client thread, because packets are handed over
 * with execute().
 */
public final class DragonClient implements ClientModInitializer {
    private static final Map<Integer, Frame> FRAMES = new HashMap<>();

    /**
     * Returns null for unknown or stale ids and removes stale entries as a side effect. Otherwise
     * it samples the buffer at the current time.
     */
    public static V3[] points(int id) {
        Frame f = FRAMES.get(id);
        if (f == null) return null;
        // Frames from another level or without updates for 3 seconds are dropped
        if (f.level != Minecraft.getInstance().level || Util.getMillis() - f.buffer.lastReceived() > 3000) {
            FRAMES.remove(id);
            return null;
        }
        return f.buffer.sample(Util.getMillis(), 100);
    }

    /**
     * True if any tracked dragon has fresh points. It also prunes every stale entry it meets.
     */
    public static boolean objective() {
        // Iterates over a copy because points() may remove entries while looping.
        for (int id : List.copyOf(FRAMES.keySet())) {
            if (points(id) != null) return true;
        }
        return false;
    }

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(DragonFrame.TYPE, (packet, ctx) -> ctx.client().execute(() -> {
            if (!packet.active()) {
                FRAMES.remove(packet.id());
                return;
            }
            // A packet with any non-finite point is dropped whole, and the previous buffer stays
            // unchanged.
            for (V3 p : packet.points()) {
                if (!p.finite()) return;
            }
            Frame old = FRAMES.get(packet.id());
            // The buffer starts over when the level has changed, so old samples never mix with new
            // ones.
            if (old == null || old.level != ctx.client().level) old = new Frame(new FrameBuffer(), ctx.client().level);
            old.buffer.add(Util.getMillis(), packet.points());
            FRAMES.put(packet.id(), old);
        }));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> FRAMES.clear());
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.level == null) return;
            // Copy of the keys, since points() can remove entries during this loop.
            for (int id : List.copyOf(FRAMES.keySet())) {
                V3[] p = points(id);
                if (p == null) continue;
                Entity entity = client.level.getEntity(id);
                if (entity instanceof EnderDragon d) {
                    // CENTER becomes the body position only while the challenge is inactive.
                    if (!DragonChallenge.active(d)) ((DragonAccess) d).ragebait$body(new DragonBody(p[DragonBody.CENTER], 0));
                    DragonChallenge.parts(d, p);
                }
            }
        });
    }

    // Builds an orthonormal frame from the skeleton points
    public static Quaternionf rotation(V3[] p) {
        // x runs from LEFT to RIGHT and z from FRONT to BACK. z is then rebuilt as x cross y, so
        // the basis is orthonormal even when the inputs are not perpendicular. Needs LEFT distinct
        // from RIGHT.
        Vector3f x = vec(p[DragonBody.RIGHT].sub(p[DragonBody.LEFT])).normalize();
        Vector3f z = vec(p[DragonBody.BACK].sub(p[DragonBody.FRONT])).normalize();
        Vector3f y = new Vector3f(z).cross(x).normalize();
        z.set(x).cross(y).normalize();
        return new Quaternionf().setFromNormalized(new Matrix3f().setColumn(0, x).setColumn(1, y).setColumn(2, z));
    }

    /**
     * The point relative to CENTER, expressed in the skeleton frame. The conjugate of a unit
     * quaternion is its inverse.
     */
    public static Vector3f local(V3 point, V3[] p) {
        return rotation(p).conjugate().transform(vec(point.sub(p[DragonBody.CENTER])));
    }

    private static Vector3f vec(V3 p) {
        return new Vector3f((float) p.x(), (float) p.y(), (float) p.z());
    }

    private record Frame(FrameBuffer buffer, Object level) {
    }
}
