/*
 * Scene builds an End island of end stone and joins a local player at its west edge who can hit a
 * dragon part. The tests drive hits and server ticks, then check the challenge state, the body's
 * points and velocities, the boss bar, the client's points, the kill rewards, the settings switch,
 * and save and load.
 */
package de.fenvodex.dragon;

import static org.junit.jupiter.api.Assertions.*;

import de.fenvodex.dragon.client.DragonClient;
import de.fenvodex.ragdollapi.physics.V3;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.Knot;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

// An End island x -8..24 (top y 61); the local player looks along +x, 30 degrees down.
abstract class Scene {
	MinecraftServer server;ServerLevel end;ServerPlayer player;
	@BeforeEach void start()throws Exception{Knot.boot();server=new MinecraftServer();server.start();end=server.getLevel(Level.END);
		// The layer is at y 60, so dragons stand on y 61.
		for(int x=-8;x<=24;x++)for(int z=-8;z<=8;z++)end.setBlockAndUpdate(new BlockPos(x,60,z),Blocks.END_STONE.defaultBlockState());
		player=join(end,"Hitter",true);}
	@AfterEach void stop(){server.stop();}
	/**
	 * In the game, yaw -90 faces +x.
	 */
	ServerPlayer join(ServerLevel l,String name,boolean local){ServerPlayer p=new ServerPlayer(l,name);p.setPos(-6.5,61,.5);p.setYRot(-90);p.setXRot(30);server.getPlayerList().placeNewPlayer(p,local);return p;}
	EnderDragon dragon(ServerLevel l,double x){EnderDragon d=new EnderDragon(l);d.setPos(x,61,0);l.addFreshEntity(d);server.tickServer();return d;}
	void hit(EnderDragon d){player.attack(d.getSubEntities()[2]);}
	void tick(int n){for(int i=0;i<n;i++)server.tickServer();}
}

// Issue 5: hits on dragon parts, server ticks, the local client.
class DragonChallengeTest extends Scene {
	static DragonAccess a(EnderDragon d){return (DragonAccess)d;}
	static DragonBody body(EnderDragon d){return a(d).ragebait$body();}
	static V3 v0(EnderDragon d){return body(d).velocities()[0];}
	/**
	 * Reads the private static BARS map by reflection; null once the dragon has no bar.
	 */
	static ServerBossEvent bar(EnderDragon d)throws Exception{var f=DragonObjective.class.getDeclaredField("BARS");f.setAccessible(true);return (ServerBossEvent)((Map<?,?>)f.get(null)).get(d);}
	/**
	 * Counts only orbs with exactly this value at exactly (0.5, 66, 0.5).
	 */
	long orbs(int value){return end.entities().stream().filter(e->e instanceof ExperienceOrb o&&o.value==value&&o.position().equals(new Vec3(.5,66,.5))).count();}

	@Test void oneHitToVictory()throws Exception{
		// SENT is cleared so the checks at the end see only this test's packets.
		EnderDragon d=dragon(end,16);var other=join(end,"Other",false);ServerPlayNetworking.SENT.clear();
		// The hit starts the challenge without costing health.
		hit(d);assertTrue(DragonChallenge.active(d));assertEquals(200,d.getHealth());
		// The first point starts at (0.975, 0.15, 0): forward along +x, where the hitter looks,
		// and a little up.
		assertEquals(0,new V3(.975,.15,0).sub(v0(d)).length(),1e-9);
		// Checked every tick while the dragon lives: both players are on the bar and the client
		// has points.
		for(int t=0;t<200&&!d.isRemoved();t++){tick(1);if(!d.isRemoved()){var b=bar(d);assertEquals(Set.of(player,other),Set.copyOf(b.getPlayers()));assertEquals("Push the Ender Dragon into the void",b.getName().getString());assertNotNull(DragonClient.points(d.getId()));}}
		assertTrue(d.isRemoved());assertEquals(1,player.killScore);assertEquals(1,orbs(12000));assertNull(bar(d));assertNull(DragonClient.points(d.getId()));
		// Only the local hitter was sent frames, although "Other" is in the level; the last frame
		// is the inactive one.
		assertTrue(ServerPlayNetworking.SENT.stream().allMatch(s->s.player()==player));assertFalse(((DragonFrame)ServerPlayNetworking.SENT.getLast().payload()).active());
	}
	@Test void repeatHitsRestAndWalkers(){
		EnderDragon d=dragon(end,-4);hit(d);tick(4);V3[] v=body(d).velocities();hit(d);
		// A hit 4 ticks in leaves every velocity as it was; the same hit one tick later changes
		// the first point.
		assertArrayEquals(v,body(d).velocities());
		tick(1);V3 c=v0(d);hit(d);assertNotEquals(c,v0(d));
		// After resting, the dragon stands at y 61.75, still on the island, with almost no speed.
		tick(80);assertEquals(61.75,d.getY(),.01);assertTrue(d.getX()>0&&d.getX()<24);assertEquals(0,v0(d).length(),1e-3);
		var w=join(end,"Walker",false);w.setPos(d.getX()-3,61,0);tick(1);
		// The walker starts 3 blocks behind the dragon and moves +x at 0.2 a tick. It pushes the
		// dragon forward and becomes the recorded attacker.
		double x=d.getX();w.setDeltaMovement(new Vec3(.2,0,0));tick(1);
		assertTrue(d.getX()>x+.01);assertEquals(w.getUUID(),a(d).ragebait$attacker());
	}
	@Test void gamePathAndDisabled()throws Exception{
		EnderDragon d=dragon(end,-4),o=dragon(server.overworld(),0),r=dragon(end,-4);
		d.getSubEntities()[0].hurtServer(end,end.damageSources().mobAttack(new LivingEntity(end)),5);
		join(server.overworld(),"Away",false).attack(o.getSubEntities()[2]);
		// Mob damage to part 0 costs 5 health, and a hit in the overworld costs 1; neither starts
		// the challenge.
		assertEquals(195,d.getHealth());assertEquals(199,o.getHealth());assertFalse(DragonChallenge.active(d)||DragonChallenge.active(o));
		hit(r);Path f=FabricLoader.getInstance().getConfigDir().resolve("ragebaited-dragon.properties");
		// With enabled=false reloaded, a new hit only does damage (195 to 194). The running dragon
		// r still turns hits into pushes, and its health stays at 200.
		try{Files.writeString(f,"enabled=false\n");server.getCommands().performPrefixedCommand(new CommandSourceStack(server,null,4),"/ragdollconfig reload");
			tick(10);hit(d);assertEquals(194,d.getHealth());assertFalse(DragonChallenge.active(d));
			V3 v=v0(r);hit(r);assertNotEquals(v,v0(r));assertEquals(200,r.getHealth());
		}finally{Files.delete(f);}
	}
	@Test void mobDropsAndLaterKills(){
		end.getGameRules().set(GameRules.MOB_DROPS,false);
		// At x 40 the dragon is past the island's edge at 24, so it is expected to fall out within
		// 100 ticks. The first kill happens with mob drops off; drops are turned back on before
		// the second.
		for(int k=0;k<2;k++){EnderDragon d=dragon(end,40);hit(d);for(int i=0;i<100&&!d.isRemoved();i++)tick(1);assertTrue(d.isRemoved());end.getGameRules().set(GameRules.MOB_DROPS,true);}
		// Only the second kill drops an orb, worth 500, unlike the 12000 of the first.
		assertEquals(1,end.entities().stream().filter(e->e instanceof ExperienceOrb).count());assertEquals(1,orbs(500));
	}
	// The body starts turned with the dragon: its head keeps one bearing to the dragon's head part at every yaw.
	@Test void bodyTurnsWithTheDragon(){
		double[] turn=new double[2];
		for(int k=0;k<2;k++){EnderDragon d=dragon(end,4+8*k);d.setYRot(90*k);tick(1);
			V3 part=DragonChallenge.v(d.getSubEntities()[0].position()).sub(DragonChallenge.v(d.position()));hit(d);
			// The bearing is taken from the body's centre to its head point, minus the bearing
			// from the dragon to its part 0; the two yaws must give the same difference modulo 2π.
			V3 head=body(d).snapshot()[DragonBody.HEAD].sub(body(d).center());turn[k]=Math.atan2(head.x(),head.z())-Math.atan2(part.x(),part.z());}
		assertEquals(0,Math.IEEEremainder(turn[0]-turn[1],2*Math.PI),1e-6);
	}
	// A dragon falling 4 blocks a tick from 7 above its resting height lands on the island instead of passing through it.
	@Test void fastFallLandsOnTheIsland(){
		EnderDragon d=dragon(end,8);hit(d);V3[] p=body(d).snapshot(),v=new V3[p.length];
		// Every point is raised 7 blocks and given a velocity of (0, -4, 0).
		for(int i=0;i<p.length;i++){p[i]=p[i].add(new V3(0,7,0));v[i]=new V3(0,-4,0);}body(d).restore(p,v);
		tick(40);assertFalse(d.isRemoved());assertEquals(61.75,d.getY(),.01);
	}
	@Test void saveAndLoad(){
		EnderDragon d=dragon(end,-4);hit(d);tick(3);
		// The dragon is saved after 3 ticks and loaded into a new dragon; its points, velocities
		// and attacker must carry over.
		ValueOutput out=new ValueOutput();d.saveWithoutId(out);EnderDragon n=new EnderDragon(end);n.load(new ValueInput(out.values));
		assertArrayEquals(body(d).snapshot(),body(n).snapshot());assertArrayEquals(body(d).velocities(),body(n).velocities());
		assertEquals(player.getUUID(),a(n).ragebait$attacker());
	}
}
