package de.fenvodex.ragdollapi.client;

import de.fenvodex.ragdollapi.RagdollFrame;
import de.fenvodex.ragdollapi.physics.FrameBuffer;
import de.fenvodex.ragdollapi.physics.V3;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.util.Util;

/**
 * Ragdoll frames from the server, buffered per entity id. Touched only on the client thread:
 * packets are handed over with execute().
 */
public final class RagdollClient implements ClientModInitializer {
	private static final Map<Integer,FrameBuffer> FRAMES=new HashMap<>();
	/**
	 * The entity's body 100 ms back, or null when it is not ragdolling: unknown, ended, or without
	 * a frame for 3 seconds (such an entry is dropped).
	 */
	public static V3[] points(int entityId){FrameBuffer buffer=FRAMES.get(entityId);if(buffer==null)return null;long now=Util.getMillis();if(now-buffer.lastReceived()>3000){FRAMES.remove(entityId);return null;}return buffer.sample(now,100);}
	/**
	 * An inactive frame ends the entity's entry; a frame with a non-finite point is dropped whole.
	 */
	@Override public void onInitializeClient(){ClientPlayNetworking.registerGlobalReceiver(RagdollFrame.TYPE,(frame,context)->context.client().execute(()->{if(!frame.active()){FRAMES.remove(frame.id());return;}for(V3 p:frame.points())if(!p.finite())return;FRAMES.computeIfAbsent(frame.id(),id->new FrameBuffer()).add(Util.getMillis(),frame.points());}));
		ClientPlayConnectionEvents.DISCONNECT.register((handler,client)->FRAMES.clear());}
}
