package de.fenvodex.ragdollapi;

import static org.junit.jupiter.api.Assertions.*;

import de.fenvodex.HostScene;
import de.fenvodex.ragdollapi.client.RagdollClient;
import de.fenvodex.ragebaited.ragdoll.CreativeTools;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// A ragdoll's life through the stand-in host: server ticks, the mixins, payloads to the local client.
class SessionTest extends HostScene {
	@BeforeEach void watcher(){floor(16);ServerPlayer w=new ServerPlayer(level,"Watcher");w.setPos(.5,1,-3.5);server.getPlayerList().placeNewPlayer(w,true);}
	// Ticks until the session ends; answers how many ticks it took.
	private int runOut(LivingEntity mob,Runnable each){int ticks=0;while(RagdollAPI.isActive(mob)&&ticks<400){server.tickServer();Minecraft.getInstance().tick();ticks++;each.run();}return ticks;}

	@Test void mobFliesLandsRestsAndEnds(){
		LivingEntity mob=mob(.5,1,.5);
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
		double x=mob.getX();tick(5);
		assertEquals(x,mob.getX());assertEquals(1,mob.getY(),1e-6);
	}

	@Test void launchFromHighUpDealsFallDamage(){
		LivingEntity mob=mob(.5,21,.5);
		assertTrue(RagdollAPI.start(mob,new Vec3(.2,0,0)));
		float[] before={mob.getHealth()};
		runOut(mob,()->{});
		// About 20.5 blocks: ceil(fall - 3) = 18, halved for mobs by DamageMixin on hurtServer.
		assertEquals(11,mob.getHealth(),.6f);
		assertEquals(20,before[0]);
	}

	@Test void endsWhenItsEntityIsRemovedAndPullsOnlyWithASession(){
		LivingEntity mob=mob(.5,1,.5);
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
		// A player who disconnects mid-ragdoll has the gravity flag back at once, when the game saves them.
		assertTrue(RagdollAPI.start(player,Vec3.ZERO));server.getPlayerList().remove(player);
		assertFalse(player.isNoGravity());assertFalse(RagdollAPI.isActive(player));
	}

	// Issue 16: a glove throw at a wall beyond the 3 blocks gathered around each point stops at its face.
	@Test void fastThrowStopsAtTheWallFace()throws Exception{
		for(int x=-3;x<4;x++)for(int y=1;y<6;y++)level.setBlockAndUpdate(new BlockPos(x,y,6),Blocks.STONE.defaultBlockState());
		player.gameType=GameType.CREATIVE;player.setItemInHand(InteractionHand.MAIN_HAND,new ItemStack(CreativeTools.YEET_GLOVE));
		for(String speed:new String[]{"3.2","8"}){set("tools.throwSpeed="+speed);LivingEntity mob=mob(.5,1,2.5);
			player.interactOn(mob,InteractionHand.MAIN_HAND);tick(10);player.getItemInHand(InteractionHand.MAIN_HAND).use(level,player,InteractionHand.MAIN_HAND);
			double[] deepest={0};int ticks=runOut(mob,()->deepest[0]=Math.max(deepest[0],mob.getZ()));
			assertTrue(ticks<400,speed+": ended by itself");
			assertTrue(deepest[0]>5.7&&deepest[0]<6,speed+": at the wall face, deepest z "+deepest[0]);
			assertEquals(1,mob.getY(),1e-6,speed+": slid down to the floor");mob.discard();tick(7);}
	}
}
