/*
 * Checks when a hit through hurtServer starts a ragdoll and how hard it launches, as the settings
 * file directs. The cases cover launch strength per attacker, switches per cause, allow and deny
 * lists, minimum damage, chance, cooldown and reload, and hits on ragdolls already running.
 * Impulses are never read directly: a reference mob, started far away with the expected vector,
 * must move exactly as the victim does over one tick.
 */
package de.fenvodex.ragebaited.ragdoll;

import de.fenvodex.HostScene;

import static de.fenvodex.ragdollapi.RagdollAPI.*;
import static net.minecraft.world.damagesource.DamageTypes.*;
import static org.junit.jupiter.api.Assertions.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
// Issue 10: ragdoll reactions to damage through hurtServer, as the settings file says.
class RagdollHitTest extends HostScene {
	DamageSource src(ResourceKey<DamageType> type,Entity by){return new DamageSource(type,by,by);}
	// Did the hit start a ragdoll? lands: on a fresh mob.
	boolean hit(LivingEntity m,DamageSource s,float amount){m.hurtServer(level,s,amount);return isActive(m);}
	/**
	 * A new mob on every call, so no earlier ragdoll or cooldown on it can change the answer.
	 */
	boolean lands(DamageSource s,float amount){return hit(mob(0,1,3),s,amount);}
	boolean lands(ResourceKey<DamageType> type){return lands(src(type,null),1);}
	/**
	 * Waits at most 90 ticks for the ragdoll to end, and fails if it is still running.
	 */
	void runOut(LivingEntity m){for(int i=0;i<90&&isActive(m);i++)tick(1);assertFalse(isActive(m));}
	// Two ragdolls in mid air, the first hit for 4: does it move apart from its twin?
	boolean pushed(DamageSource s,float health){LivingEntity a=mob(0,30,0),b=mob(20,30,0);start(a,Vec3.ZERO);start(b,Vec3.ZERO);
		a.hurtServer(level,s,4);assertEquals(health,a.getHealth());tick(1);return moved(a).distanceTo(moved(b))>1e-9;}
	static Vec3 moved(Entity e){return e.position().subtract(new Vec3(e.xo,e.yo,e.zo));}

	@Test void landedHitsLaunchAsTheSettingsSay()throws Exception{
		set("launch.playerHorizontal=0.6","launch.playerUpward=0.3","launch.mobHorizontal=0.4","launch.mobUpward=0.2","launch.projectileMultiplier=2");
		player.setPos(0,10,0);
		LivingEntity zombie=mob(3,10,4),shot=mob(0,10,-5),self=mob(-9,10,0);
		self.setDeltaMovement(new Vec3(.1,0,.05));
		player.attack(zombie);
		player.hurtServer(level,src(MOB_ATTACK,mob(0,10,-2)),2);
		shot.hurtServer(level,new DamageSource(ARROW,new Entity(level),player),2);
		self.hurtServer(level,src(MOB_ATTACK,self),2);
		// Each victim moves in its first tick as one started with the expected impulse.
		LivingEntity[] v={zombie,player,shot,self},r=new LivingEntity[4];
		// The zombie lies in direction (0.6,0.8) from the player at the origin, so a horizontal
		// 0.3 gives (0.18,0.24) with 0.15 up. The player, hit from z -2, gets the mob values 0.4
		// and 0.2 toward +z. The arrow case is 0.3 and 0.15 doubled by projectileMultiplier,
		// toward -z. The self-hit keeps the mob's own motion.
		Vec3[] e={new Vec3(.18,.15,.24),new Vec3(0,.2,.4),new Vec3(0,.3,-.6),new Vec3(.1,0,.05)};
		for(int i=0;i<4;i++){assertTrue(isActive(v[i]));start(r[i]=mob(100+10*i,10,100),e[i]);}
		tick(1);for(int i=0;i<4;i++)assertEquals(0,moved(v[i]).distanceTo(moved(r[i])),1e-9,""+i);
	}

	@Test void switchesListsMinimumDamageAndChanceGate()throws Exception{
		String[] keys={"playerAttacks","mobAttacks","environment","projectiles","fire","falls","drowning","suffocation","explosions"};
		DamageSource[] s={src(PLAYER_ATTACK,player),src(MOB_ATTACK,mob(5,1,5)),src(GENERIC,null),src(ARROW,null),src(IN_FIRE,null),src(FALL,null),src(DROWN,null),src(IN_WALL,null),src(EXPLOSION,null)};
		// Every cause lands at 1 damage by default and stops landing once its own switch is false.
		for(int i=0;i<9;i++){assertTrue(lands(s[i],1),keys[i]);set("triggers."+keys[i]+"=false");assertFalse(lands(s[i],1),keys[i]);set();}
		assertFalse(lands(s[2],0),"no damage landed");
		set("damageTypes.allowList=generic,minecraft:in_fire");
		// Allow-list entries match with or without the minecraft: prefix; a cause not listed no
		// longer lands.
		assertTrue(lands(GENERIC)&&lands(IN_FIRE));assertFalse(lands(FALL));
		set("damageTypes.allowList=generic","damageTypes.denyList=generic");
		assertFalse(lands(GENERIC),"the deny list wins");
		set("triggers.minimumDamage=5");assertFalse(lands(s[2],4.9f));assertTrue(lands(s[2],5));
		set("triggers.chance=0");assertFalse(lands(GENERIC));
	}

	@Test void cooldownCountsFromTheLastStartAndReloadClearsIt()throws Exception{
		floor(3);set("triggers.cooldownTicks=100");
		LivingEntity m=mob(.5,1,.5);DamageSource s=src(GENERIC,null);long t0=level.getGameTime();
		assertTrue(hit(m,s,1));runOut(m);assertFalse(hit(m,s,1));
		// Advances to exactly game time t0+99, one tick short of the 100-tick cooldown.
		tick((int)(t0+99-level.getGameTime()));assertFalse(hit(m,s,1),"tick 99");
		// It lands at t0+100 even though the ragdoll ended earlier, so the count runs from the
		// start, not the end. The second start then begins a new 100-tick wait.
		tick(1);assertTrue(hit(m,s,2),"tick 100");
		runOut(m);assertFalse(hit(m,s,1));
		reload();assertTrue(hit(m,s,2),"reload");
	}

	@Test void runningRagdollsTakeHitsNotFallsAndFallDamageIsScaled()throws Exception{
		DamageSource fall=src(FALL,null),melee=src(PLAYER_ATTACK,player);
		// A melee hit on a running ragdoll pushes it and deals the full 4; a fall neither pushes
		// nor restarts it.
		assertTrue(pushed(melee,16));assertFalse(pushed(src(FALL,player),18),"a fall: no restart, half damage");
		set("triggers.additionalHits=false","damage.playerFallMultiplier=0.25","damage.mobFallMultiplier=0.75");
		// With additionalHits off, melee no longer pushes. The mob's fall takes 4 x 0.75 = 3,
		// leaving 17.
		assertFalse(pushed(melee,16));assertFalse(pushed(fall,17));
		// A ragdolling player's fall takes 4 x 0.25 = 1, leaving 19, while a mob that is not
		// ragdolling takes the full 4.
		start(player,Vec3.ZERO);player.hurtServer(level,fall,4);assertEquals(19,player.getHealth());
		LivingEntity m=mob(0,1,3);m.hurtServer(level,fall,4);assertEquals(16,m.getHealth(),"unscaled");
		set("general.enabled=false");assertFalse(pushed(fall,16));assertFalse(lands(GENERIC));
	}
}
