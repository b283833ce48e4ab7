/*
 * Boots the title screen through Knot and checks what the pack adds to it. The checks cover the
 * positions of the widgets after Play and Quit, the whole-texture blits of logo, edition banner
 * and link icons, and the URIs the link buttons open, read back from Blaze3D.opened. The boolean
 * given to TitleScreen decides whether the friends button is present.
 */
package de.fenvodex.ragebaitedui;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.Blaze3D;

import java.net.URI;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.*;

// The pack's logo and link buttons on the stand-in title screen.
class TitleScreenTest {
	final Minecraft mc=Minecraft.getInstance();
	@BeforeEach void boot() throws Exception{Knot.boot();}
	/**
	 * Clearing the screen keeps one test's screen out of the next test's frames.
	 */
	@AfterEach void close(){mc.setScreen(null);}

	// Positions of every widget after Play and Quit.
	static String row(TitleScreen s){return s.children().stream().skip(2).map(c->((AbstractWidget)c).getX()+","+((AbstractWidget)c).getY()).collect(Collectors.joining(" "));}
	// Blits of whole textures (sprites excluded): file name and arguments.
	static List<String> blits(GuiGraphicsExtractor g){return g.draws.stream().filter(d->d.op().equals("blit")&&((Identifier)d.what()).getPath().startsWith("textures/")).map(d->((Identifier)d.what()).getPath().replaceAll(".*/","")+d.args()).toList();}
	static String discord(int x,int y){return "discord.png["+x+", "+y+", 3.0, 63.0, 14, 11, 494, 374, 500, 500, -1]";}
	static String host(int x,int y){return "kinetic_k.png["+x+", "+y+", 2.0, 8.0, 12, 12, 302, 302, 308, 321, -1]";}

	@Test void logoAndOneCentredRowWithTheFriendsButton(){
		TitleScreen s=new TitleScreen(true);mc.setScreen(s);
		// Five widgets 24 apart span 155 to 271, centred on 213 of the 427 width. The same layout
		// at 320 by 200 gives x 102 and y 146, a rise of 10 for a height 40 smaller.
		assertEquals("155,156 179,156 203,156 227,156 251,156",row(s),"friends, two icons, then the links");
		assertEquals(List.of("ragebaited_logo.png[85, 30, 0.0, 0.0, 256, 44, 2048, 325, 2048, 325, -1]",
				"troll_edition.png[156, 67, 61.0, 0.0, 114, 14, 907, 82, 1024, 82, -1]",discord(230,160),host(255,160)),blits(mc.extractFrame(0)));
		GuiGraphicsExtractor g=new GuiGraphicsExtractor(427,240);
		new LogoRenderer().extractRenderState(g,427,0,30);
		assertEquals(List.of(),g.draws,"alpha 0: nothing, not even the vanilla logo");
		s.init(320,200);
		assertEquals("102,146 126,146 150,146 174,146 198,146",row(s));
		// subList(2,4) skips logo and banner; each icon sits 3 or 4 right of and 4 below its
		// button.
		assertEquals(List.of(discord(177,150),host(202,150)),blits(mc.extractFrame(0)).subList(2,4));
		// Counting the URIs opened earlier lets the check see only these two presses, children 5
		// and 6, after Play, Quit, friends and the two icons.
		int n=Blaze3D.opened.size();
		((Button)s.children().get(5)).onPress();((Button)s.children().get(6)).onPress();
		assertEquals(List.of(URI.create("https://invite.example/pack-community"),URI.create("https://billing.example/aff.php?aff=0")),Blaze3D.opened.subList(n,n+2));
	}

	@Test void withoutFriendsTheLinksStayBottomRight(){
		TitleScreen s=new TitleScreen(false);mc.setScreen(s);
		GuiGraphicsExtractor g=mc.extractFrame(0);
		// Without friends, the links sit at y 216, 24 above the 240 bottom, and the last one at x
		// 403, 24 left of the 427 edge.
		assertEquals("113,156 137,156 379,216 403,216",row(s));
		assertEquals(List.of(discord(382,220),host(407,220)),blits(g).subList(2,4));
	}
}
