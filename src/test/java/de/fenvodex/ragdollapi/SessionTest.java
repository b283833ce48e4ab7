package de.fenvodex.ragdollapi;

import static org.junit.jupiter.api.Assertions.*;

import de.fenvodex.ragdollapi.client.RagdollClient;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// A ragdoll's life through the stand-in host: server ticks, the mixins, payloads to the local client.
class SessionTest {
	private MinecraftServer server;
	private ServerLevel level;

	@BeforeEach void start() throws Exception {
		Knot.boot();
		server=new MinecraftServer();server.start();level=server.overworld();
		for(int x=-4;x<=16;x++)for(int z=-4;z<=4;z++)level.setBlockAndUpdate(new BlockPos(x,0,z),Blocks.STONE.defaultBlockState());
		ServerPlayer player=new ServerPlayer(level,"Watcher");player.setPos(.5,1,-3.5);server.getPlayerList().placeNewPlayer(player,true);
	}
	@AfterEach void stop(){server.stop();}

	private LivingEntity mob(double y){LivingEntity mob=new LivingEntity(level);mob.setPos(.5,y,.5);level.addFreshEntity(mob);return mob;}
	// Ticks until the session ends; answers how many ticks it took.
	private int runOut(LivingEntity mob,Runnable each){int ticks=0;while(RagdollAPI.isActive(mob)&&ticks<400){server.tickServer();Minecraft.getInstance().tick();ticks++;each.run();}return ticks;}

	@Test void mobFliesLandsRestsAndEnds(){
		LivingEntity mob=mob(1);
		assertTrue(RagdollAPI.eligible(mob));
		assertNull(RagdollClient.points(mob.getId()));
		assertTrue(RagdollAPI.start(mob,new Vec3(.4,.4,0)));
		assertTrue(RagdollAPI.isActive(mob));
		double[] top={0};boolean[] seen={true};
		int ticks=runOut(mob,()->{top[0]=Math.max(top[0],mob.getY());if(RagdollAPI.isActive(mob))seen[0]&=RagdollClient.points(mob.getId())!=null;});
		assertTrue(ticks>20&&ticks<400,"ended by itself after "+ticks+" ticks");
		assertTrue(top[0]>1.5,"flew up to "+top[0]);
		assertTrue(mob.getX()>2,"travelled to x "+mob.getX());
		assertEquals(1,mob.getY(),1e-6,"lies on the floor");
		assertTrue(seen[0],"the client had points while it ran");
		assertNull(RagdollClient.points(mob.getId()));
		assertEquals(20,mob.getHealth(),"a hop does not hurt");
		assertFalse(mob.isNoGravity());
		// A few idle ticks later the mob stays where the body left it.
		double x=mob.getX();for(int i=0;i<5;i++)server.tickServer();
		assertEquals(x,mob.getX());assertEquals(1,mob.getY(),1e-6);
	}

	@Test void launchFromHighUpDealsFallDamage(){
		LivingEntity mob=mob(21);
		assertTrue(RagdollAPI.start(mob,new Vec3(.2,0,0)));
		float[] before={mob.getHealth()};
		runOut(mob,()->{});
		// About 20.5 blocks: ceil(fall - 3) = 18, halved for mobs by DamageMixin on hurtServer.
		assertEquals(11,mob.getHealth(),.6f);
		assertEquals(20,before[0]);
	}

	@Test void endsWhenItsEntityIsRemovedAndPullsOnlyWithASession(){
		LivingEntity mob=mob(1);
		assertFalse(RagdollAPI.pullToward(mob,new Vec3(0,5,0)));
		assertTrue(RagdollAPI.startForCreativeTool(mob,Vec3.ZERO));
		// Held up high by the pull, the body never rests.
		for(int i=0;i<60;i++){assertTrue(RagdollAPI.pullToward(mob,new Vec3(3.5,4,.5)));server.tickServer();}
		assertTrue(RagdollAPI.isActive(mob));
		assertEquals(3.5,mob.getX(),.1);assertTrue(mob.getY()>2.5,"held at "+mob.getY());
		RagdollAPI.releaseControl(mob,new Vec3(0,.5,0));
		server.tickServer();
		assertTrue(RagdollAPI.isActive(mob));
		mob.discard();server.tickServer();
		assertFalse(RagdollAPI.isActive(mob));
		assertFalse(RagdollAPI.start(mob,Vec3.ZERO),"a removed entity cannot start");
	}
}
