package de.fenvodex.ragdollapi;

import de.fenvodex.ragdollapi.physics.BlockCollider;
import de.fenvodex.ragdollapi.physics.Body;
import de.fenvodex.ragdollapi.physics.V3;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Server-side ragdoll sessions: while one runs, a Body drives its entity's position each server
 * tick and its points go to the players in the level as RagdollFrames.
 */
public final class RagdollAPI implements ModInitializer {
	private static final double GRAVITY=.08,FRICTION=.9;
	/**
	 * held: pulled by a creative tool, so it never counts as resting until released. peak: the
	 * highest centre since the body last touched ground. noGravity: the entity's own flag, given
	 * back at the end.
	 */
	private static final class Session { final Body body; final ServerLevel level; final boolean noGravity; boolean held; int rest; double peak;
		Session(Body body,ServerLevel level,boolean noGravity){this.body=body;this.level=level;this.noGravity=noGravity;peak=body.center().y();} }
	private static final Map<LivingEntity,Session> SESSIONS=new LinkedHashMap<>();

	@Override public void onInitialize(){PayloadTypeRegistry.clientboundPlay().register(RagdollFrame.TYPE,RagdollFrame.CODEC);ServerTickEvents.END_SERVER_TICK.register(server->tick());
		ServerLifecycleEvents.SERVER_STOPPING.register(server->List.copyOf(SESSIONS.keySet()).forEach(e->end(e,SESSIONS.get(e))));
		// A disconnecting player's session ends before the game saves them, so they keep their own
		// gravity flag.
		ServerPlayConnectionEvents.DISCONNECT.register((handler,server)->{Session s=SESSIONS.get(handler.player);if(s!=null)end(handler.player,s);});}
	/**
	 * A living entity on a server level, other than the Ender Dragon, whose body DragonChallenge
	 * drives.
	 */
	public static boolean eligible(LivingEntity entity){return entity.level() instanceof ServerLevel&&!(entity instanceof EnderDragon);}
	public static boolean isActive(LivingEntity entity){return SESSIONS.containsKey(entity);}
	/**
	 * A running session takes the impulse; otherwise an eligible, living entity starts one at its
	 * position with the impulse as velocity. Answers whether a session runs.
	 */
	public static boolean start(LivingEntity entity,Vec3 impulse){Session s=SESSIONS.get(entity);if(s!=null){s.body.push(v(impulse));return true;}if(!eligible(entity)||!entity.isAlive()||entity.isRemoved())return false;
		SESSIONS.put(entity,new Session(new Body(v(entity.position()),entity.getBbWidth(),entity.getBbHeight(),entity.getYRot(),v(impulse)),(ServerLevel)entity.level(),entity.isNoGravity()));hold(entity);return true;}
	/**
	 * The creative toys start a ragdoll the same way.
	 */
	public static boolean startForCreativeTool(LivingEntity entity,Vec3 impulse){return start(entity,impulse);}
	/**
	 * Ends a tool's hold: the body's velocity becomes the impulse and the session runs free.
	 */
	public static void releaseControl(LivingEntity entity,Vec3 impulse){Session s=SESSIONS.get(entity);if(s==null)return;s.held=false;s.rest=0;s.body.velocity(v(impulse));}
	/**
	 * Holds the session and heads the body's centre toward the point: the velocity that reaches it
	 * in one tick, at most 2 blocks a tick. False without a session.
	 */
	public static boolean pullToward(LivingEntity entity,Vec3 point){Session s=SESSIONS.get(entity);if(s==null)return false;s.held=true;V3 d=v(point).sub(s.body.center());s.body.velocity(d.length()>2?d.unit().mul(2):d);return true;}
	/**
	 * Each session steps against the block boxes within 3 of its points, as DragonChallenge
	 * gathers them, plus the fastest point's speed so that a fast body meets every block on its
	 * way this tick, and its entity moves to the body's centre, feet at the body's lowest extent;
	 * the entity's own motion is held off meanwhile. A session ends when its body has rested for
	 * 20 ticks (or, hanging still from a ledge with some point grounded, for 100), or when its
	 * entity dies, is removed or leaves the level; a player's also ends as they disconnect.
	 */
	private static void tick(){for(LivingEntity e:List.copyOf(SESSIONS.keySet())){Session s=SESSIONS.get(e);if(!e.isAlive()||e.isRemoved()||e.level()!=s.level){end(e,s);continue;}
		Set<BlockCollider.Box> boxes=new HashSet<>();double r=3+s.body.speed();for(V3 p:s.body.points()){AABB area=new AABB(p.x()-r,p.y()-r,p.z()-r,p.x()+r,p.y()+r,p.z()+r);for(VoxelShape shape:s.level.getBlockCollisions(e,area))for(AABB b:shape.toAabbs())boxes.add(new BlockCollider.Box(b.minX,b.minY,b.minZ,b.maxX,b.maxY,b.maxZ));}
		s.body.step(new BlockCollider(boxes),GRAVITY,FRICTION);V3 c=s.body.center();hold(e);e.setPos(c.x(),s.body.bottom(),c.z());
		// Landing after a fall of more than 3 blocks hurts as in the game: fall distance minus 3,
		// rounded up.
		if(s.body.grounded()){double fall=s.peak-c.y();s.peak=c.y();if(fall>3)e.hurtServer(s.level,s.level.damageSources().fall(),(float)Math.ceil(fall-3));}else s.peak=Math.max(s.peak,c.y());
		s.rest=!s.held&&s.body.still()&&s.body.grounded()?s.rest+1:0;if(s.rest>=(s.body.resting()?20:100)||!e.isAlive()||e.isRemoved())end(e,s);else send(e,s.level,s.body.points());}}
	/**
	 * The entity's own motion and fall tracking are held off while the body drives it.
	 */
	private static void hold(LivingEntity e){e.setNoGravity(true);e.setDeltaMovement(Vec3.ZERO);e.fallDistance=0;}
	/**
	 * The entity gets its own gravity flag back and every player in the level an inactive frame.
	 */
	private static void end(LivingEntity e,Session s){SESSIONS.remove(e);e.setNoGravity(s.noGravity);send(e,s.level,null);}
	private static void send(LivingEntity e,ServerLevel level,V3[] points){for(ServerPlayer p:level.players())if(ServerPlayNetworking.canSend(p,RagdollFrame.TYPE))ServerPlayNetworking.send(p,new RagdollFrame(e.getId(),points!=null,points==null?new V3[0]:points));}
	private static V3 v(Vec3 p){return new V3(p.x,p.y,p.z);}
}
