/*
 * Checks a mining prank on the host server. Once a survival player has broken a run of stone
 * blocks under a roof in the overworld, a draw of zero plays a creeper hiss behind them and an
 * explosion sound 25 ticks later. It never plays again, even after a restart of the same world.
 * The injected RandomSource lets the test choose each draw and see when one is taken; miner places
 * a player, and mine breaks blocks through gameMode.destroyBlock.
 */
package de.fenvodex.pranks;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Issue 8 through the host: players break blocks with gameMode.destroyBlock, their random set by the test.
class MiningPrankTest {
	// Hands out the queued draws, then 0s, and notes each bound.
	private final ArrayDeque<Integer> draws=new ArrayDeque<>();
	private final List<Integer> bounds=new ArrayList<>();
	/**
	 * With draws [7], the first roll answers 7 and plays nothing; every later roll answers 0.
	 */
	private final RandomSource random=new RandomSource(){@Override public int nextInt(int bound){bounds.add(bound);return draws.isEmpty()?0:draws.poll();}};
	@TempDir Path world;
	private MinecraftServer server;
	/**
	 * host.worldDir points the server at the temporary folder, so state survives the restart
	 * inside a test but does not carry into the next test.
	 */
	@BeforeEach void start()throws Exception{Knot.boot();System.setProperty("host.worldDir",world.toString());server=new MinecraftServer();server.start();}
	@AfterEach void stop(){server.stop();System.clearProperty("host.worldDir");}

	private ServerPlayer miner(ResourceKey<Level> dimension,int x,GameType type){
		ServerPlayer p=new ServerPlayer(server.getLevel(dimension),"miner");p.setPos(x+.5,30,.5);p.gameType=type;p.random=random;
		server.getPlayerList().placeNewPlayer(p,false);return p;
	}
	// The player, looking along +z at y 30, mines n blocks of the tunnel ahead (lower, then upper), stepping on after each pair.
	private static void mine(ServerPlayer p,int n,Block block,boolean roof){
		for(int i=0;i<n;i++){
			BlockPos feet=p.blockPosition(),target=feet.offset(0,i%2,1);
			// The stone two blocks above the feet covers the player; without it they stand under
			// open sky, where nothing plays.
			if(roof)p.level().setBlockAndUpdate(feet.above(2),Blocks.STONE.defaultBlockState());
			p.level().setBlockAndUpdate(target,block.defaultBlockState());
			// A spectator's break may fail, so success is required only in the other modes.
			assertTrue(p.gameMode.destroyBlock(target)||p.isSpectator());
			if(i%2==1)p.setPos(p.getX(),p.getY(),p.getZ()+1);
		}
	}

	@Test void hissAtTheDrawOfZeroThenExplosionAndNeverAgainAlsoAfterRestart(){
		ServerLevel l=server.overworld();ServerPlayer p=miner(Level.OVERWORLD,0,GameType.SURVIVAL);
		draws.add(7);mine(p,12,Blocks.STONE,true);
		assertEquals(List.of(100),bounds,"the first draw comes at the 12th break");assertEquals(List.of(),l.sounds);
		// The 13th break rolls 0. After six steps the feet are at z 6, and the hiss plays two
		// blocks behind them, at (0,30,4).
		mine(p,1,Blocks.STONE,true);
		BlockPos behind=new BlockPos(0,30,4);
		assertEquals(List.of(new Level.Sound(null,behind,SoundEvents.CREEPER_PRIMED,SoundSource.HOSTILE,1,1)),l.sounds);
		for(int i=0;i<24;i++)server.tickServer();
		assertEquals(1,l.sounds.size());
		// The explosion follows on the 25th tick after the hiss, at the same spot.
		server.tickServer();
		assertEquals(new Level.Sound(null,behind,SoundEvents.GENERIC_EXPLODE.value(),SoundSource.HOSTILE,1,1),l.sounds.getLast());
		mine(p,26,Blocks.STONE,true);
		assertEquals(2,l.sounds.size());
		server.stop();server=new MinecraftServer();server.start();
		// The new player rolls only zeros, so the silence here shows that the once-only state was
		// kept across the restart.
		mine(miner(Level.OVERWORLD,0,GameType.SURVIVAL),26,Blocks.STONE,true);
		assertEquals(List.of(),server.overworld().sounds);
	}

	@Test void creativeSpectatorOpenSkyNetherY48AndNonStoneBreaksPlayNothing(){
		ServerLevel l=server.overworld(),nether=server.getLevel(Level.NETHER);
		mine(miner(Level.OVERWORLD,10,GameType.CREATIVE),14,Blocks.STONE,true);
		mine(miner(Level.OVERWORLD,20,GameType.SPECTATOR),14,Blocks.STONE,true);
		mine(miner(Level.OVERWORLD,30,GameType.SURVIVAL),14,Blocks.STONE,false);
		mine(miner(Level.NETHER,0,GameType.SURVIVAL),14,Blocks.STONE,true);
		// Placed at y 48 instead of 30, this player also plays nothing in 14 breaks.
		ServerPlayer high=miner(Level.OVERWORLD,50,GameType.SURVIVAL);high.setPos(50.5,48,.5);mine(high,14,Blocks.STONE,true);
		// A dirt break restarts the streak: 11 more stone breaks play nothing, the 12th does.
		ServerPlayer p=miner(Level.OVERWORLD,40,GameType.SURVIVAL);
		mine(p,11,Blocks.STONE,true);mine(p,1,Blocks.DIRT,true);mine(p,11,Blocks.STONE,true);
		assertEquals(List.of(),l.sounds);assertEquals(List.of(),nether.sounds);
		mine(p,1,Blocks.STONE,true);
		assertEquals(List.of(SoundEvents.CREEPER_PRIMED),l.sounds.stream().map(Level.Sound::sound).toList());
	}
}
