/*
 * Drives the client half of the dragon fight. DragonFrame payloads from the server reach
 * DragonClient, which places the client copy's sub-entities, hands the points to the render state
 * and poses the EnderDragonModel. Stale, broken or switched-off frames make points answer null,
 * and the body falls back to rest. Setup swaps Util.clock for the field now, which the tests
 * advance by hand, and pairs a server dragon with a client EnderDragon of the same id so that
 * frames find it.
 */
package de.fenvodex.dragon;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import de.fenvodex.dragon.client.*;
import de.fenvodex.ragdollapi.physics.V3;
import java.util.*;
import java.util.function.LongSupplier;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.dragon.EnderDragonModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;

// Issue 6: frames to DragonClient, the client copy's parts, render state, model and submits; the bar order.
class DragonClientTest extends Scene {
	/**
	 * CLOCK keeps the real clock so the after-each step can put it back.
	 */
	static final LongSupplier CLOCK=Util.clock;Minecraft mc=Minecraft.getInstance();long now=1000;int id;
	EnderDragonRenderer r=new EnderDragonRenderer(new EntityRendererProvider.Context());EnderDragonRenderState s=new EnderDragonRenderState();SubmitNodeCollector out;
	/**
	 * The client copy sits at y 61, so the submitted pose is measured from there: a frame whose
	 * p[0].y is 70 gives an m31 of 9.
	 */
	@BeforeEach void copy(){Util.clock=()->now;id=dragon(end,0).getId();EnderDragon c=new EnderDragon(mc.level);c.setId(id);c.setPos(0,61,0);mc.level.addEntity(c);}
	@AfterEach void clock(){Util.clock=CLOCK;}
	void send(boolean on,V3[] p){ServerPlayNetworking.send(player,new DragonFrame(id,on,p));}
	// Extract and submit; answers the model's body.
	ModelPart render(){r.extractRenderState((EnderDragon)mc.level.getEntity(id),s,0);out=new SubmitNodeCollector();r.submit(s,new PoseStack(),out,new CameraRenderState());return part("body");}
	ModelPart part(String name){return ((EnderDragonModel)out.submitted.getFirst().what()).root().getChild(name);}

	@Test void framesPlacePartsAndPoseTheModel(){
		// Each server tick is paired with 50 ms on the clock, so frame times advance as they would
		// in a running game.
		hit((EnderDragon)end.getEntity(id));for(int i=0;i<10;i++){now+=50;tick(1);mc.tick();}
		// A further 100 ms with only a client tick lets the client reach the last frame sent,
		// which the assertions below compare against.
		now+=100;mc.tick();
		V3[] p=((DragonFrame)ServerPlayNetworking.SENT.getLast().payload()).points();EnderDragon c=(EnderDragon)mc.level.getEntity(id);
		// Each sub-entity i stands at its joint PART_JOINTS[i], lowered by half a block.
		for(int i=0;i<8;i++){V3 j=p[DragonChallenge.PART_JOINTS[i]];assertEquals(j.add(new V3(0,-.5,0)),DragonChallenge.v(c.getSubEntities()[i].position()));}
		ModelPart body=render(),head=part("head");
		assertArrayEquals(p,((DragonRenderState)s).ragebait$points());
		// The first 16 characters of each texture path are cut off; the body texture must come
		// first, then the eyes.
		assertEquals(List.of("dragon.png","dragon_eyes.png"),out.submitted.stream().map(x->x.type().texture().getPath().substring(16)).toList());
		assertEquals((float)(p[0].y()-61),out.submitted.get(1).pose().m31(),1e-6);
		Vector3f h=DragonClient.local(p[7],p);
		assertEquals(-16,body.z);assertEquals(new Vector3f(-h.x*16,-h.y*16,h.z*16),new Vector3f(head.x,head.y,head.z));
		assertEquals(.15f,body.getChild("left_wing").xRot);assertNotEquals(-12,part("neck0").z);assertNotEquals(60,part("tail0").z);
	}
	@Test void staleAndBadFramesFallBack(){
		V3[] a=new DragonBody(new V3(0,70,0),0).snapshot(),b=new DragonBody(new V3(3,70,0),0).snapshot();
		// Frames live exactly 3000 ms: one sent at 1000 is still answered at 4000 and gone at
		// 4001, and then the body's z is back at 8.
		send(true,a);now+=3000;assertArrayEquals(a,DragonClient.points(id));
		now++;assertNull(DragonClient.points(id));assertEquals(8,render().z);
		// A frame with a NaN head is dropped, so 200 ms later the earlier frame a is still
		// answered.
		send(true,a);b[DragonBody.HEAD]=new V3(0,Double.NaN,0);send(true,b);now+=200;assertArrayEquals(a,DragonClient.points(id));
		send(false,new V3[0]);assertNull(DragonClient.points(id));assertEquals(8,render().z);
		// Changing the client level clears the points, and putting the old level back does not
		// restore them.
		send(true,a);ClientLevel l=mc.level;mc.level=new ClientLevel(Level.END);assertNull(DragonClient.points(id));mc.level=l;assertNull(DragonClient.points(id));
	}
	// Issue 17: the objective bar comes from the server, goes before the vanilla bars and leaves with the victory.
	@Test void objectiveBarsGoFirst(){
		UUID a=UUID.randomUUID(),b=UUID.randomUUID();mc.gui.hud.bossOverlay.update(a,Component.literal("A"),1);mc.gui.hud.bossOverlay.update(b,Component.literal("B"),1);
		EnderDragon d=dragon(end,16);hit(d);tick(1);
		assertEquals(List.of("Push the Ender Dragon into the void","A","B"),bars());
		// The dragon gets up to 200 ticks to be pushed out and removed; the assertion below fails
		// if it is still there.
		for(int t=0;t<200&&!d.isRemoved();t++)tick(1);
		assertTrue(d.isRemoved());assertEquals(List.of("A","B"),bars());mc.gui.hud.bossOverlay.remove(a);mc.gui.hud.bossOverlay.remove(b);
	}
	List<String> bars(){GuiGraphicsExtractor g=new GuiGraphicsExtractor(427,240);mc.gui.hud.bossOverlay.extractRenderState(g);return g.draws.stream().filter(d->d.op().equals("text")).map(d->(String)d.what()).toList();}
}
