/*
 * Runs a MinecraftServer with its config directory pointed at a temporary folder, and cuts tree
 * logs as players to test trees that fall. On first start the server writes a template settings
 * file. Cutting the bottom log of a tree with non-persistent leaves and a log over the cutter
 * spawns falling logs, highest first, which hit the survival player below. Players record every
 * hurtServer call in hits. restart makes the server reread an edited settings file, where an
 * invalid file leaves defaults in force and logs an error.
 */
package de.fenvodex.tree;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Issue 12 through the host: a player cuts a log with gameMode.destroyBlock; settings come from host.configDir.
class FallingTreesTest {
	record Hit(ServerPlayer victim,DamageSource source,float amount){}
	/**
	 * Shared by every player made in a test; restart clears it.
	 */
	private final List<Hit> hits=new ArrayList<>();
	@TempDir Path config;
	private MinecraftServer server;
	/**
	 * The property must be set before start, since the server reads or writes
	 * falling-trees.properties in that folder.
	 */
	@BeforeEach void start()throws Exception{Knot.boot();System.setProperty("host.configDir",config.toString());server=new MinecraftServer();server.start();}
	/**
	 * Cleared so the temporary path doesn't carry into other tests.
	 */
	@AfterEach void stop(){server.stop();System.clearProperty("host.configDir");}

	// A tree at x on a dirt floor (y 63): the log to cut at y 64, trunk logs 65..68, a branch log at (x+1, 69) over the cutter's
	// spot, leaves on top; `extra` more logs in columns of 30 from x+2 on.
	private static void tree(ServerLevel l,int x,boolean persistent,int extra){
		for(int u=x;u<=x+1;u++)l.setBlockAndUpdate(new BlockPos(u,63,0),Blocks.DIRT.defaultBlockState());
		for(int y=64;y<=68;y++)l.setBlockAndUpdate(new BlockPos(x,y,0),Blocks.OAK_LOG.defaultBlockState());
		l.setBlockAndUpdate(new BlockPos(x+1,69,0),Blocks.OAK_LOG.defaultBlockState());
		// k/30 picks the column and k%30 the height; for example k=123 lands at x+6, y 68.
		for(int k=0;k<extra;k++)l.setBlockAndUpdate(new BlockPos(x+2+k/30,65+k%30,0),Blocks.OAK_LOG.defaultBlockState());
		l.setBlockAndUpdate(new BlockPos(x,69,0),Blocks.OAK_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT,persistent));
	}
	private ServerPlayer player(ServerLevel l,double x,GameType type){
		// Each call is recorded before the normal damage handling runs.
		ServerPlayer p=new ServerPlayer(l,"p"){@Override public boolean hurtServer(ServerLevel level,DamageSource s,float a){hits.add(new Hit(this,s,a));return super.hurtServer(level,s,a);}};
		p.setPos(x,64,.5);p.gameType=type;server.getPlayerList().placeNewPlayer(p,false);return p;
	}
	private static List<FallingBlockEntity> falling(ServerLevel l){return l.entities().stream().filter(FallingBlockEntity.class::isInstance).map(FallingBlockEntity.class::cast).toList();}
	// A player standing at x+dx cuts the tree's bottom log; answers how many logs started falling.
	private int cut(ServerLevel l,int x,double dx,GameType type){
		// Counting only new falling entities keeps trees cut earlier in the same level out of the
		// result.
		int before=falling(l).size();player(l,x+dx,type).gameMode.destroyBlock(new BlockPos(x,64,0));return falling(l).size()-before;
	}
	private void restart(){server.stop();server=new MinecraftServer();server.start();hits.clear();}

	@Test void firstStartWritesTemplateAndCutTreeFallsHighestFirstOntoThePlayerBelow()throws Exception{
		String template=Files.readString(config.resolve("falling-trees.properties"));
		// Wrapping each line in newlines makes it match a whole template line, not part of one.
		for(String line:List.of("enabled=true","triggerChance=1","impactDamage=1000","warningSound=true"))assertTrue(template.contains("\n"+line+"\n"),line);
		ServerLevel l=server.overworld();tree(l,0,false,0);
		// The creative bystander stands under the trunk at x 0, the survival cutter under the
		// branch log at x 1.
		ServerPlayer bystander=player(l,.5,GameType.CREATIVE),cutter=player(l,1.5,GameType.SURVIVAL);
		cutter.gameMode.destroyBlock(new BlockPos(0,64,0));
		assertEquals(List.of(new Level.Sound(null,new BlockPos(0,64,0),SoundEvents.WOOD_BREAK,SoundSource.BLOCKS,1.2f,.6f)),l.sounds);
		List<FallingBlockEntity> logs=falling(l);
		// Six logs minus the cut one leaves five: the branch at 69 first, then the trunk from 68
		// down.
		assertEquals(List.of(69.0,68.0,67.0,66.0,65.0),logs.stream().map(FallingBlockEntity::getY).toList());
		for(int i=0;i<40;i++)server.tickServer();
		// After 40 ticks there is one hit only, on the cutter, for the template's 1000, and its
		// direct entity is the branch log, the first falling entity.
		assertEquals(1,hits.size());
		Hit hit=hits.getFirst();
		assertSame(cutter,hit.victim());assertEquals(1000,hit.amount());
		assertTrue(hit.source().is(DamageTypes.FALLING_BLOCK));assertSame(logs.getFirst(),hit.source().getDirectEntity());
		assertFalse(cutter.isAlive());assertEquals(20,bystander.getHealth());
	}

	@Test void persistentLeavesNoLogOverheadOver128LogsOrCreativeCutterDropNothing(){
		ServerLevel l=server.overworld();
		// Trees stand 20 apart, so extra columns, reaching at most x+6, never touch the next tree.
		tree(l,0,true,0);assertEquals(0,cut(l,0,1.5,GameType.SURVIVAL));
		// The cutter at 23.5 has no log above it; the branch is at x 21.
		tree(l,20,false,0);assertEquals(0,cut(l,20,3.5,GameType.SURVIVAL));
		tree(l,40,false,0);assertEquals(0,cut(l,40,1.5,GameType.CREATIVE));
		// 124 extra logs make 130 in all, 129 above the cut, one over 128; with 123 extra, exactly
		// 128 fall.
		tree(l,60,false,124);assertEquals(0,cut(l,60,1.5,GameType.SURVIVAL));
		assertEquals(List.of(),l.sounds);
		tree(l,80,false,123);assertEquals(128,cut(l,80,1.5,GameType.SURVIVAL));
	}

	@Test void settingsFileTurnsItOffOrSetsDamageAndAnInvalidOneLeavesDefaultsWithAnError()throws Exception{
		Path file=config.resolve("falling-trees.properties");
		for(String text:List.of("enabled=false\n","triggerChance=0\n","impactDamage=4.5\n","enabled=false\ntriggerChance=2\n")){
			Files.writeString(file,text);
			PrintStream err=System.err;ByteArrayOutputStream log=new ByteArrayOutputStream();System.setErr(new PrintStream(log,true));
			// System.err is swapped to capture the error printed during start, and restored in
			// finally even if start throws.
			try{restart();}finally{System.setErr(err);}
			boolean invalid=text.contains("=2"),damage=text.startsWith("impact");
			assertEquals(invalid,log.toString().contains("ERROR")&&log.toString().contains("falling-trees.properties"),text);
			// No file, valid or invalid, is overwritten with the template.
			assertEquals(text,Files.readString(file));
			ServerLevel l=server.overworld();tree(l,0,false,0);
			// The invalid file falls back wholly to defaults, so its enabled=false is ignored too
			// and five logs fall, as with the damage file.
			assertEquals(invalid||damage?5:0,cut(l,0,1.5,GameType.SURVIVAL),text);
			for(int i=0;i<40;i++)server.tickServer();
			// Only the first hit's amount is compared: 1000 by default, 4.5 from the file, none
			// when nothing fell.
			assertEquals(invalid?List.of(1000f):damage?List.of(4.5f):List.of(),hits.stream().limit(1).map(Hit::amount).toList(),text);
			// The log passes through the player over several ticks; the hurt cooldown lets one hit land.
			if(damage)assertEquals(15.5f,hits.getFirst().victim().getHealth(),text);
		}
	}
}
