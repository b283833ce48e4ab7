/*
 * Follows an advancement celebration from the server's award to the client's ceremony. Completing
 * an advancement whose display has a toast sends one payload. The client queues it and starts a
 * ceremony only when no screen is open and the player is alive. For the ceremony's length it holds
 * the camera in third person, blocks keys and mouse turning, hides the HUD and toasts, and plays a
 * fixed schedule of sounds and particles, then restores the camera and input. Challenges play as
 * tier 2 for 200 ticks, goals as tier 1 for 120 and tasks as tier 0 for 80. Death or a level
 * change restarts the current ceremony, and a disconnect empties the queue.
 */
package de.fenvodex.ragebaited.celebration;

import static net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.SENT;
import static net.minecraft.advancements.AdvancementType.*;
import static net.minecraft.client.CameraType.*;
import static org.junit.jupiter.api.Assertions.*;

import de.fenvodex.ragebaited.celebration.client.CelebrationClient;
import de.fenvodex.ragebaited.ragdoll.CreativeTools;

import java.util.*;
import java.util.function.LongSupplier;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.advancements.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;

import org.junit.jupiter.api.*;

// Celebrations from the server's award to the client's ceremony, through the stand-in host.
class CelebrationTest {
	static final LongSupplier CLOCK=Util.clock;
	MinecraftServer server;ServerPlayer player;final Minecraft mc=Minecraft.getInstance();

	@BeforeEach void start() throws Exception{
		Knot.boot();Util.clock=()->0;
		server=new MinecraftServer();server.start();join();
		mc.setScreen(null);mc.options.setCameraType(FIRST_PERSON);
	}
	// Stopping disconnects the local player, which empties the client's queue.
	@AfterEach void stop(){server.stop();Util.clock=CLOCK;}

	/**
	 * The client player starts at yaw 30 and pitch 10; the camera and turning checks below are
	 * measured from these values.
	 */
	void join(){player=new ServerPlayer(server.overworld(),"Hero");server.getPlayerList().placeNewPlayer(player,true);mc.player.setYRot(30);mc.player.setXRot(10);}
	static AdvancementHolder adv(String id,AdvancementType type,boolean toast,String... criteria){
		return new AdvancementHolder(Identifier.fromNamespaceAndPath("test",id),new Advancement(Optional.of(new DisplayInfo(new ItemStackTemplate(CreativeTools.BONK_STICK,1),Component.literal("Free the End"),type,toast)),List.of(criteria)));
	}
	boolean award(AdvancementHolder h,String criterion){return player.getAdvancements().award(h,criterion);}
	// Client ticks until the ceremony's state is `on` (at most 300); answers how many.
	int until(boolean on){int n=0;while(CelebrationClient.active()!=on&&n<300){mc.tick();n++;}return n;}
	List<Object> texts(GuiGraphicsExtractor g){return g.draws.stream().filter(d->d.op().equals("text")).map(d->d.what()).toList();}
	/**
	 * A draw with exactly these arguments is taken to be the vanilla crosshair.
	 */
	boolean crosshair(GuiGraphicsExtractor g){return g.draws.stream().anyMatch(d->d.args().equals(List.of(212,116,214,124,-1)));}

	@Test void awardPlaysTheCeremonyToItsEnd(){
		AdvancementHolder h=adv("dragon",CHALLENGE,true,"kill","enter");
		int sent=SENT.size();
		assertTrue(award(h,"kill"));
		// With one of two criteria done the advancement is not complete yet, so nothing is sent.
		assertEquals(sent,SENT.size(),"not done yet");
		mc.setScreen(new TitleScreen(false));
		assertTrue(award(h,"enter"));
		assertEquals(sent+1,SENT.size());
		mc.tick();
		assertFalse(CelebrationClient.active(),"waits while a screen is open");
		mc.setScreen(null);
		// These held keys must be blocked during the ceremony and come back afterwards.
		KeyboardInput in=(KeyboardInput)mc.player.input;Input held=new Input(true,false,false,false,true,false,false);in.held=held;
		Component toast=Component.literal("Toast");mc.gui.toasts.toasts.add(toast);
		mc.tick();
		assertTrue(CelebrationClient.active());
		assertEquals(2,CelebrationClient.tier(),"the client's copy, decoded");
		var sounds=mc.getSoundManager().played;var particles=mc.level.particles;
		StringBuilder heard=new StringBuilder();int[] dust=new int[201];
		for(int k=1;k<=200;k++){
			assertTrue(CelebrationClient.active());
			// Switching the camera back at tick 50 checks that the ceremony forces third person on
			// every tick, not only at its start.
			if(k==50)mc.options.setCameraType(FIRST_PERSON);
			int s=sounds.size(),p=particles.size();
			mc.tick();
			for(var snd:sounds.subList(s,sounds.size()))heard.append(k).append(' ').append(snd.sound().location().getPath()).append(',');
			dust[k]=particles.size()-p;
			// Tick 200 ends the ceremony, so the per-tick hold checks stop there.
			if(k==200)break;
			assertEquals(THIRD_PERSON_BACK,mc.options.getCameraType(),"held at tick "+k);
			assertEquals(new Input(false,false,false,false,false,false,false),in.keyPresses);
			assertEquals(Vec2.ZERO,in.moveVector);
			if(k!=60)continue;
			mc.mouseHandler.accumulatedDX=25;
			GuiGraphicsExtractor g=mc.extractFrame(0);
			assertEquals(30,mc.player.getYRot(),"the mouse does not turn the player");
			// Tier 2 at tick 60: orbit holds at 180, pitch -8, 3.80 blocks from the lowered eye.
			assertEquals(210,mc.camera.yRot(),1e-3);
			assertEquals(-8,mc.camera.xRot(),1e-3);
			assertEquals(3.80,mc.camera.position().distanceTo(mc.player.getEyePosition().add(0,-.55,0)),.01);
			assertEquals(List.of("CHALLENGE CONQUERED","Free the End"),texts(g),"overlay text, no toast");
			assertFalse(crosshair(g),"no vanilla HUD");
			assertTrue(g.draws.stream().anyMatch(d->d.what() instanceof ItemStack st&&st.getItem()==CreativeTools.BONK_STICK));
		}
		assertEquals("1 block.amethyst_block.chime,8 block.amethyst_block.chime,18 block.amethyst_block.chime,"
				+"30 entity.firework_rocket.large_blast,30 entity.experience_orb.pickup,42 entity.firework_rocket.twinkle,"
				+"78 entity.firework_rocket.large_blast,78 entity.experience_orb.pickup,90 entity.firework_rocket.twinkle,"
				+"126 entity.firework_rocket.large_blast,126 entity.experience_orb.pickup,138 entity.firework_rocket.twinkle,"
				+"164 entity.firework_rocket.large_blast,164 block.amethyst_block.chime,",heard.toString());
		assertArrayEquals(new int[]{0,8,0,134,120},new int[]{dust[1],dust[2],dust[3],dust[30],dust[164]});
		assertFalse(CelebrationClient.active());
		assertEquals(FIRST_PERSON,mc.options.getCameraType(),"saved camera back");
		// The 25 set during the ceremony did not turn the player; with 25 more added now, the yaw
		// goes from 30 to 55, so only the new movement counts.
		mc.mouseHandler.accumulatedDX+=25;GuiGraphicsExtractor g=mc.extractFrame(0);
		assertTrue(crosshair(g));assertTrue(texts(g).contains("Toast"));mc.gui.toasts.toasts.remove(toast);
		assertEquals(55,mc.player.getYRot(),"only the mouse moved after the ceremony turns the player");
		mc.tick();
		// The keys held before the ceremony are pressed again one tick after it ends.
		assertEquals(held,in.keyPresses);
	}

	@Test void tiersQueueAndWhatSendsNothing(){
		int sent=SENT.size();
		AdvancementHolder goal=adv("goal",GOAL,true,"x");
		assertTrue(award(goal,"x"));
		// Awarding a finished advancement again returns false and sends nothing.
		assertFalse(award(goal,"x"));
		award(adv("task",TASK,true,"x"),"x");
		award(adv("quiet",CHALLENGE,false,"x"),"x");
		assertEquals(sent+2,SENT.size(),"nothing for a done one or one without a toast");
		// The goal plays first, one tick after it is awarded, as tier 1 for 120 ticks.
		assertEquals(1,until(true));assertEquals(1,CelebrationClient.tier());
		assertEquals(120,until(false));
		// Ten idle ticks separate ceremonies, so the queued task starts on the 11th tick.
		assertEquals(11,until(true),"ten idle ticks between");
		assertEquals(0,CelebrationClient.tier());
		assertEquals(80,until(false));
		// The quiet challenge and the repeated award left nothing in the queue.
		assertEquals(300,until(true));
	}

	@Test void deathOrLevelChangeRestartsItFirstAndDisconnectEmptiesTheQueue(){
		award(adv("first",CHALLENGE,true,"x"),"x");award(adv("second",TASK,true,"x"),"x");
		assertEquals(1,until(true));assertEquals(2,CelebrationClient.tier());
		for(int i=0;i<5;i++)mc.tick();
		mc.player.setHealth(0);
		// While health is 0 the ceremony stays off, and the camera goes back to first person.
		for(int i=0;i<30;i++){mc.tick();assertFalse(CelebrationClient.active(),"not while dead");}
		assertEquals(FIRST_PERSON,mc.options.getCameraType());
		mc.player.setHealth(20);
		// On revival the challenge starts again at the front, ahead of the queued task.
		assertEquals(1,until(true));assertEquals(2,CelebrationClient.tier(),"back at the front");
		mc.level=new ClientLevel(Level.NETHER);
		mc.tick();assertFalse(CelebrationClient.active());
		// After a level change the same challenge restarts 21 ticks later and plays its full 200
		// ticks.
		assertEquals(21,until(true));assertEquals(2,CelebrationClient.tier());
		assertEquals(200,until(false),"replayed from the start");
		server.getPlayerList().remove(player);join();
		// Leaving and joining again dropped the queued task.
		assertEquals(300,until(true),"the task behind it went with the disconnect");
	}
}
