/*
 * Turns player hits on an Ender Dragon in the End into a challenge to push its body into the void.
 * The first qualifying hit attaches a DragonBody through DragonAccess, and later hits kick it.
 * Each tick, for a dragon with a body, collects nearby block boxes, applies pushes from players
 * walking into it, steps the physics and moves the dragon and its parts to the body. Dropping the
 * body center below voidY ends the challenge with a kill and experience. Body frames go to clients
 * as DragonFrame payloads, and DragonObjective keeps a boss bar in step.
 */
package de.fenvodex.dragon;

import de.fenvodex.ragdollapi.config.ConfigFile;
import de.fenvodex.ragdollapi.config.ConfigSchema;
import de.fenvodex.ragdollapi.config.RagdollConfig;
import de.fenvodex.ragdollapi.physics.BlockCollider;
import de.fenvodex.ragdollapi.physics.V3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class DragonChallenge implements ModInitializer {
	public static final ConfigSchema SCHEMA=new ConfigSchema("RAGEBAITED Dragon - server settings. Reload with /ragdollconfig reload. Active challenges never time out.");
	public static final ConfigSchema.Option<Boolean> ENABLED=SCHEMA.bool("enabled",true,"Player hits start the void challenge in the End. Existing challenges always continue.");
	public static final ConfigSchema.Option<Double> HIT=SCHEMA.number("push.hitStrength",.65,.05,2,"Horizontal impulse from a player hit.");
	public static final ConfigSchema.Option<Double> WALK=SCHEMA.number("push.walkStrength",.035,0,.2,"Impulse when a player walks into the dragon. 0 disables contact pushing.");
	public static final ConfigSchema.Option<Double> GRAVITY=SCHEMA.number("physics.gravity",.055,.01,.2,"Gravity for the dragon body.");
	public static final ConfigSchema.Option<Double> FRICTION=SCHEMA.number("physics.friction",.985,.8,1,"Ground sliding retention. Higher values make the dragon easier to push.");
	public static final ConfigSchema.Option<Double> VOID=SCHEMA.number("objective.voidY",-32,-60,0,"Torso height below which falling counts as victory.");
	/**
	 * Stays null until onInitialize runs, and setting then returns each option's default.
	 */
	private static ConfigFile config;
	/**
	 * Last hit game time per player for each dragon; weak keys let a dragon that is no longer
	 * referenced drop out.
	 */
	private static final Map<EnderDragon,Map<UUID,Long>> HITS=new WeakHashMap<>();
	/**
	 * A player who starts tracking an active dragon gets a frame right away rather than waiting
	 * for the next broadcast.
	 */
	@Override public void onInitialize(){DragonObjective.install();config=RagdollConfig.registerServer("ragebaited-dragon.properties",SCHEMA);PayloadTypeRegistry.clientboundPlay().register(DragonFrame.TYPE,DragonFrame.CODEC);EntityTrackingEvents.START_TRACKING.register((e,p)->{if(e instanceof EnderDragon d&&active(d))send(d,p,true);});}
	@SuppressWarnings("unchecked") private static <T> T setting(ConfigSchema.Option<T> option){return config==null?option.defaultValue():(T)config.values().get(option);}
	public static boolean active(EnderDragon dragon){return ((DragonAccess)dragon).ragebait$body()!=null;}
	/**
	 * Outside a server level this returns false. Non-player damage returns whether a body exists.
	 * A new body needs the option enabled, the End and a living dragon, and starts 1 above the
	 * dragon, turned by its yaw in radians.
	 */
	public static boolean hit(EnderDragon dragon,EnderDragonPart part,DamageSource source){if(!(dragon.level() instanceof ServerLevel level))return false;boolean active=active(dragon);if(!(source.getEntity() instanceof ServerPlayer player))return active;if(!active&&(!setting(ENABLED)||!level.dimension().equals(Level.END)||!dragon.isAlive()))return false;DragonAccess access=(DragonAccess)dragon;if(!active){access.ragebait$body(new DragonBody(v(dragon.position()).add(new V3(0,1,0)),Math.toRadians(dragon.getYRot())));dragon.setNoGravity(true);dragon.nearestCrystal=null;}
		// A player's hits less than 5 game ticks apart return true without a kick. The push
		// follows the horizontal look direction, or runs from player to body center when the
		// player looks almost straight up or down. An unknown part kicks CENTER. At the default
		// 0.65 the impulse is 0.65 sideways plus 0.1 up.
		Map<UUID,Long> perPlayer=HITS.computeIfAbsent(dragon,d->new HashMap<>());long now=level.getGameTime();Long last=perPlayer.get(player.getUUID());if(last!=null&&now-last<5)return true;perPlayer.put(player.getUUID(),now);access.ragebait$attacker(player.getUUID());Vec3 look=player.getLookAngle();V3 direction=new V3(look.x,0,look.z);if(direction.length()<.01)direction=access.ragebait$body().center().sub(v(player.position()));direction=new V3(direction.x(),0,direction.z()).unit();int joint=DragonBody.CENTER;if(part!=null){int index=Arrays.asList(dragon.getSubEntities()).indexOf(part);if(index>=0)joint=PART_JOINTS[index];}access.ragebait$body().kick(direction.mul(setting(HIT)).add(new V3(0,.1,0)),joint);dragon.hurtTime=10;broadcast(dragon,true);return true;}
	/**
	 * Vanilla motion, fall distance and crystal healing are overridden every tick while the body
	 * drives the dragon.
	 */
	public static void tick(EnderDragon dragon){if(!(dragon.level() instanceof ServerLevel level))return;DragonBody body=((DragonAccess)dragon).ragebait$body();if(body==null)return;dragon.setNoGravity(true);dragon.setDeltaMovement(Vec3.ZERO);dragon.fallDistance=0;dragon.nearestCrystal=null;
		// Creates the bar if needed and resyncs its viewers.
		DragonObjective.update(dragon);
		// Block boxes within 3 of every body point, plus the fastest point's speed, form this tick's
		// collider, so a fast body meets every block on its way.
		V3[] points=body.snapshot();double r=3;for(V3 v:body.velocities())r=Math.max(r,3+v.length());Set<BlockCollider.Box> boxes=new HashSet<>();for(V3 p:points){AABB area=new AABB(p.x()-r,p.y()-r,p.z()-r,p.x()+r,p.y()+r,p.z()+r);for(VoxelShape shape:level.getBlockCollisions(dragon,area))for(AABB b:shape.toAabbs())boxes.add(new BlockCollider.Box(b.minX,b.minY,b.minZ,b.maxX,b.maxY,b.maxZ));}
		// Only non-spectators within 16 blocks who move toward the center count, and a touching
		// part inflated by 0.35 triggers at most one push per player. Walking only counts as the
		// attacker when walkStrength is above 0.
		for(ServerPlayer player:level.players()){if(player.isSpectator()||player.distanceToSqr(dragon)>256)continue;Vec3 motion=player.getKnownMovement();V3 toward=body.center().sub(v(player.position()));double dot=motion.x*toward.x()+motion.z*toward.z();if(dot<=.001)continue;for(EnderDragonPart part:dragon.getSubEntities()){if(part.getBoundingBox().inflate(.35).intersects(player.getBoundingBox())){body.kick(new V3(toward.x(),0,toward.z()).unit().mul(setting(WALK)),DragonBody.CENTER);if(setting(WALK)>0)((DragonAccess)dragon).ragebait$attacker(player.getUUID());break;}}}
		// Falling below voidY returns before the active broadcast, so complete sends the inactive
		// frame instead.
		body.step(new BlockCollider(new ArrayList<>(boxes)),setting(GRAVITY),setting(FRICTION));dragon.setPos(v(body.center()));parts(dragon,body.snapshot());if(dragon.getDragonFight()!=null)dragon.getDragonFight().updateDragon(dragon);if(body.center().y()<setting(VOID)){complete(dragon,level);return;}
		broadcast(dragon,true);}
	// Dragon head, neck, body, tail, wings.
	public static final int[] PART_JOINTS={DragonBody.HEAD,DragonBody.NECK,DragonBody.CENTER,DragonBody.TAIL1,DragonBody.TAIL2,DragonBody.TAIL3,DragonBody.LWING,DragonBody.RWING};
	/**
	 * Old positions are saved before each move, and each part sits 0.5 below its joint.
	 */
	public static void parts(EnderDragon dragon,V3[] points){EnderDragonPart[] parts=dragon.getSubEntities();for(int i=0;i<parts.length;i++){parts[i].setOldPosAndRot();V3 p=points[PART_JOINTS[i]];parts[i].setPos(p.x(),p.y()-.5,p.z());}}
	/**
	 * XP goes to the fight origin at the motion-blocking height, but never below 64, plus 2. A
	 * fight with no earlier dragon kill gives 12000, otherwise 500. The attacker is credited only
	 * if online.
	 */
	private static void complete(EnderDragon dragon,ServerLevel level){boolean first=dragon.getDragonFight()!=null&&!dragon.getDragonFight().hasPreviouslyKilledDragon();UUID id=((DragonAccess)dragon).ragebait$attacker();ServerPlayer player=id==null?null:level.getServer().getPlayerList().getPlayer(id);if(player!=null)player.awardKillScore(dragon,level.damageSources().playerAttack(player));broadcast(dragon,false);DragonObjective.remove(dragon);dragon.kill(level);if(level.getGameRules().get(GameRules.MOB_DROPS)){BlockPos origin=dragon.getFightOrigin();int y=level.getHeight(Heightmap.Types.MOTION_BLOCKING,origin.getX(),origin.getZ());ExperienceOrb.award(level,new Vec3(origin.getX()+.5,Math.max(64,y)+2,origin.getZ()+.5),first?12000:500);}HITS.remove(dragon);}
	private static void broadcast(EnderDragon d,boolean active){for(ServerPlayer p:((ServerLevel)d.level()).players())send(d,p,active);}
	/**
	 * Only clients that accept the payload type get it, and inactive frames carry no points.
	 */
	private static void send(EnderDragon d,ServerPlayer p,boolean active){if(ServerPlayNetworking.canSend(p,DragonFrame.TYPE))ServerPlayNetworking.send(p,new DragonFrame(d.getId(),active,active?((DragonAccess)d).ragebait$body().snapshot():new V3[0]));}
	public static V3 v(Vec3 p){return new V3(p.x,p.y,p.z);} public static Vec3 v(V3 p){return new Vec3(p.x(),p.y(),p.z());}
}
