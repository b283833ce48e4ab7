/*
 * Exercises the creative-only ragdoll toys in a HostScene world, reading each outcome back as an
 * InteractionResult, a ragdoll state, a cooldown, a position or a render submission. The helpers
 * feed every input through real entry points: hold puts a fresh stack in a hand, use calls
 * ItemStack.use and on calls interactOn, both with the main hand. The render test checks that the
 * glove hand is drawn as a bare default-skin arm while the other hand keeps its item.
 */
package de.fenvodex.ragebaited.ragdoll;

import de.fenvodex.HostScene;

import static de.fenvodex.ragdollapi.RagdollAPI.isActive;
import static de.fenvodex.ragebaited.ragdoll.CreativeTools.*;
import static net.minecraft.world.InteractionHand.*;
import static net.minecraft.world.InteractionResult.*;
import static net.minecraft.world.level.GameType.*;
import static org.junit.jupiter.api.Assertions.*;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel.ArmPose;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.state.level.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
// Issue 11: toys of a creative player looking along +z on a stone floor; the glove's arm.
class CreativeToolsTest extends HostScene {
	/**
	 * Runs before each test, so every test starts in creative; failsAndNothingMoves switches to
	 * survival and back within its own body.
	 */
	@BeforeEach void creative(){floor(9);player.gameType=CREATIVE;}
	/**
	 * Each call makes a new stack that replaces the main-hand item, and returns it so a cooldown
	 * can be asked of exactly that stack, as with stick below.
	 */
	ItemStack hold(ServerPlayer p,Item item){var s=new ItemStack(item);p.setItemInHand(MAIN_HAND,s);return s;}
	Object use(Item item){return hold(player,item).use(level,player,MAIN_HAND);}
	Object on(LivingEntity m){return player.interactOn(m,MAIN_HAND);}
	/**
	 * Fills or clears a sheet 5 wide and 3 high (x -2..2, y 1..3) at z 2. It stands between the
	 * player and mobs at z 2.5 or more, and behind the mob at z 1.4.
	 */
	void wall(boolean on){for(int x=-2;x<3;x++)for(int y=1;y<4;y++)level.setBlockAndUpdate(new BlockPos(x,y,2),(on?Blocks.STONE:Blocks.AIR).defaultBlockState());}
	static Component t(String k){return Component.translatable("item.ragdoll_hit."+k);}

	@Test void registeredBonkStickAndYeetGlove(){
		var tab=CreativeModeTabEvents.fill(ResourceKey.create(Registries.CREATIVE_MODE_TAB,Identifier.withDefaultNamespace("tools_and_utilities")));
		// Every tool is looked up in the ragdoll_hit namespace and must appear in the vanilla
		// tools_and_utilities tab.
		for(String n:new String[]{"bonk_stick","yeet_glove","launch_feather","shockwave_bell","pull_magnet"}){var it=BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("ragdoll_hit",n));
			var lore=(ItemLore)it.components.get(DataComponents.LORE);assertTrue(tab.contains(it),n);
			// Of the five ids, only bonk_stick starts with b and only yeet_glove with y. So the
			// stick must have no LORE component, the glove two lore lines plus controls and
			// creative_only, and the other three controls plus creative_only.
			assertEquals(n.startsWith("b")?null:n.startsWith("y")?List.of(t(n+".lore.1"),t(n+".lore.2"),t(n+".controls"),t("creative_only")):List.of(t(n+".controls"),t("creative_only")),lore==null?null:lore.lines());}
		// The bonk stick starts a ragdoll along the look, with no damage.
		LivingEntity bonked=mob(.5,1,3.5),held=mob(2.5,1,2.5),dropped=mob(.5,1,1.4);
		ItemStack stick=hold(player,BONK_STICK);player.attack(bonked);
		assertTrue(isActive(bonked)&&player.getCooldowns().isOnCooldown(stick));assertEquals(20,bonked.getHealth());
		// The glove grabs, holds 2.4 ahead of the eyes and 0.8 aside, throws along the look.
		hold(player,YEET_GLOVE);assertEquals(SUCCESS,on(held));assertTrue(holding(player));tick(25);
		// x staying within 0.05 of its start at 0.5 shows the launch went straight along +z with
		// no sideways push.
		assertTrue(bonked.getZ()>4.5&&Math.abs(bonked.getX()-.5)<.05);
		// The expected x -0.3 and z 2.9 are 0.5-0.8 and 0.5+2.4, so the side offset goes toward
		// -x, the right hand when facing +z. y above 1.5 means the mob was lifted off the floor.
		assertEquals(-.3,held.getX(),.1);assertEquals(2.9,held.getZ(),.1);assertTrue(held.getY()>1.5);
		assertEquals(SUCCESS,use(YEET_GLOVE));assertFalse(holding(player));
		// More than 1.2 blocks in two ticks: the throw averages over 0.6 blocks per tick along +z.
		double z=held.getZ();tick(2);assertTrue(held.getZ()>z+1.2);
		// A wall stops the hold short; sneaking drops in place; a reload lets go.
		wall(true);tick(6);assertEquals(SUCCESS,on(dropped));tick(25);assertTrue(dropped.getZ()<1.6);
		// Before this, the wall at z 2 kept the grabbed mob below z 1.6 rather than at the free
		// hold point z 2.9.
		player.shiftKeyDown=true;Vec3 at=dropped.position();assertEquals(SUCCESS,use(YEET_GLOVE));tick(3);
		assertFalse(holding(player));assertEquals(0,Math.hypot(at.x-dropped.getX(),at.z-dropped.getZ()),.05);
		tick(6);assertEquals(SUCCESS,on(dropped));reload();assertFalse(holding(player));
	}

	@Test void featherBellAndMagnetShareOneCooldown(){
		// Horizontal distances from x 0.5, z 0.5: aimed 6 ahead, near 2 aside, edge 4 behind, out
		// about 7.07 on the diagonal. The bell must reach edge but not out.
		LivingEntity aimed=mob(.5,1,6.5),near=mob(2.5,1,.5),edge=mob(.5,1,-3.5),out=mob(-4.5,1,-4.5);
		// One feather use puts a magnet taken up afterwards on cooldown as well, and makes the
		// bell fail.
		assertEquals(SUCCESS,use(LAUNCH_FEATHER));assertTrue(player.getCooldowns().isOnCooldown(hold(player,PULL_MAGNET)));assertEquals(FAIL,use(SHOCKWAVE_BELL));
		// Only the aimed mob is lifted, above y 2 and still near z 6.5; the closer near and edge
		// mobs stay inactive.
		tick(5);assertTrue(aimed.getY()>2&&Math.abs(aimed.getZ()-6.5)<.2,""+aimed.position());assertFalse(isActive(near)||isActive(edge));
		tick(25);assertEquals(SUCCESS,use(SHOCKWAVE_BELL));assertFalse(isActive(out));
		// Pushed away, the nearer farther.
		tick(3);double n=near.getX()-2.5,e=-3.5-edge.getZ();assertTrue(n>e+.3&&e>.5,n+" "+e);
		// Removing near and edge leaves the new mob, 4 to the -x side, as the only target for the
		// magnet.
		near.discard();edge.discard();LivingEntity pulled=mob(-3.5,1,.5);
		// The 27 ticks make 30 since the bell. An x above -3 means the mob was drawn at least 0.5
		// toward the player.
		tick(27);assertEquals(SUCCESS,use(PULL_MAGNET));tick(3);assertTrue(pulled.getX()>-3);
		// Item cooldowns count player ticks, the pulse gate game time; a reload clears it.
		for(int i=0;i<30;i++)player.tick();
		assertEquals(FAIL,use(LAUNCH_FEATHER));reload();assertEquals(SUCCESS,use(LAUNCH_FEATHER));
	}

	@Test void failsAndNothingMoves()throws Exception{
		LivingEntity m=mob(.5,1,3.5),far=mob(.5,1,9.5);ItemStack stick=hold(player,BONK_STICK);
		player.gameType=SURVIVAL;assertEquals(FAIL,on(m));assertEquals(FAIL,use(BONK_STICK));
		player.gameType=CREATIVE;set("tools.enabled=false");assertEquals(FAIL,use(BONK_STICK));assertEquals(FAIL,on(m));set();
		// far at z 9.5 is beyond grab reach. With the wall up, the near mob can't be grabbed
		// either, and a glove use fails too.
		assertEquals(FAIL,on(far));wall(true);assertEquals(FAIL,on(m));assertEquals(FAIL,use(YEET_GLOVE));wall(false);
		assertFalse(isActive(m)||isActive(far)||player.getCooldowns().isOnCooldown(stick));
		ServerPlayer other=new ServerPlayer(level,"O");other.gameType=CREATIVE;level.addFreshEntity(other);
		// A second creative player grabs m first. While it is held, this player can neither grab
		// it nor use the stick on it, and the stick gets no cooldown.
		hold(other,YEET_GLOVE);assertEquals(SUCCESS,other.interactOn(m,MAIN_HAND));
		assertEquals(FAIL,on(m));hold(player,BONK_STICK);assertEquals(FAIL,on(m));assertFalse(player.getCooldowns().isOnCooldown(stick));
	}

	@Test void gloveArmIsDrawnBareWithTheDefaultSkin(){
		hold(player,YEET_GLOVE);player.setItemInHand(OFF_HAND,new ItemStack(BONK_STICK));
		for(boolean slim:new boolean[]{false,true}){var r=new AvatarRenderer<Avatar>(new EntityRendererProvider.Context(),slim);
			var s=new AvatarRenderState();r.extractRenderState(player,s,0);
			// The glove hand (main hand, the right arm here) gets no item pose and no sleeve,
			// while the stick's off hand keeps the usual item pose and sleeve.
			assertEquals(ArmPose.EMPTY,s.rightArmPose);assertFalse(s.showRightSleeve);assertEquals(ArmPose.ITEM,s.leftArmPose);assertTrue(s.showLeftSleeve);
			String tex="minecraft:textures/entity/player/"+(slim?"slim":"wide")+"/steve.png";
			// The model, then the arm layer's own arm.
			var c=new SubmitNodeCollector();r.submit(s,new PoseStack(),c,new CameraRenderState());
			// Two submissions: the body model, then a separate arm part, not the model's own
			// rightArm, drawn with the default skin.
			assertEquals(2,c.submitted.size());assertEquals(tex,c.submitted.get(1).type().texture().toString());assertNotSame(r.getModel().rightArm,c.submitted.get(1).what());
			// First person: a bare arm with that texture for the glove, the other item as usual.
			var p=new PlayerRenderState();p.avatarRenderState=s;c=new SubmitNodeCollector();
			// Both hands submit into one collector in turn, so index 0 is the glove's bare arm and
			// index 1 the off-hand item stack itself.
			for(var h:List.of(MAIN_HAND,OFF_HAND))new FirstPersonHandsAndItemsRenderer(Minecraft.getInstance()).submitArmWithItem(p,new FirstPersonHandsAndItemsRenderState(),0,0,h,0,player.getItemInHand(h),0,new PoseStack(),c,15);
			assertEquals(tex,c.submitted.get(0).type().texture().toString());assertEquals(player.getItemInHand(OFF_HAND),c.submitted.get(1).what());}
	}
}
