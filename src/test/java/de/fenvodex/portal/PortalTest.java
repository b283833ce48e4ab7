package de.fenvodex.portal;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.loader.impl.Knot;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PortalProcessor;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Issue 7 through the host: a player standing in a portal block reaches NetherPortalBlock.entityInside on its tick.
class PortalTest {
	private static final BlockState PORTAL=Blocks.NETHER_PORTAL.defaultBlockState().setValue(NetherPortalBlock.AXIS,Direction.Axis.X);
	private MinecraftServer server;
	@BeforeEach void start()throws Exception{Knot.boot();server=new MinecraftServer();server.start();}
	@AfterEach void stop(){server.stop();}

	// A 2x3 portal along x at z 0 (x o..o+1, y 65..67) in an obsidian frame without corners, one side block left out if gap.
	private static void portal(ServerLevel l,int o,boolean gap){
		for(int x=o-1;x<=o+2;x++)for(int y=64;y<=68;y++){
			boolean side=x==o-1||x==o+2,cap=y==64||y==68;
			if(side!=cap&&!(gap&&x==o+2&&y==66))l.setBlockAndUpdate(new BlockPos(x,y,0),Blocks.OBSIDIAN.defaultBlockState());
		}
		for(int x=o;x<=o+1;x++)for(int y=65;y<=67;y++)l.setBlockAndUpdate(new BlockPos(x,y,0),PORTAL);
	}
	private ServerPlayer player(ServerLevel l,double x,double z){ServerPlayer p=new ServerPlayer(l,"p");p.setPos(x,65,z);server.getPlayerList().placeNewPlayer(p,false);return p;}
	// The whole portal stands detached at z, its last spot (z+1) is air.
	private static void moved(ServerLevel l,int z){
		for(int x=0;x<=1;x++)for(int y=65;y<=67;y++){
			assertEquals(PORTAL.setValue(PortalStates.DETACHED,true),l.getBlockState(new BlockPos(x,y,z)));
			assertTrue(l.getBlockState(new BlockPos(x,y,z+1)).isAir());
		}
	}

	@Test void portalFleesFromThePlayerThenRestsEightTicksAndFleesAgainWithoutFrame(){
		ServerLevel l=server.overworld();portal(l,0,false);
		// South of the portal's middle, so north leads most away; east and west hold the frame.
		ServerPlayer p=player(l,1,0.9);p.portalProcess=new PortalProcessor(Blocks.NETHER_PORTAL,new BlockPos(0,65,0));
		server.tickServer();
		moved(l,-1);assertNull(p.portalProcess,"no teleport starts");
		// Neighbours change in the portal's plane: the moved portal keeps its shape.
		BlockPos beside=new BlockPos(-1,66,-1);
		l.setBlockAndUpdate(beside,Blocks.DIRT.defaultBlockState());l.setBlockAndUpdate(beside,Blocks.AIR.defaultBlockState());
		moved(l,-1);
		p.setPos(1,65,-0.1);
		for(int i=1;i<8;i++){server.tickServer();moved(l,-1);assertNull(p.portalProcess,"tick "+i);}
		server.tickServer();
		moved(l,-2);
	}

	@Test void stuckOrFramelessPortalsLetEntryGoOnAndSpectatorsOrCoolingPlayersAreLeftAlone(){
		ServerLevel l=server.overworld();
		// 0: dirt on both open sides; 1: a same-axis portal block beside each move; 2: an obsidian side missing; 3: spectator; 4: on portal cooldown.
		for(int c=0;c<5;c++){int o=c*10;portal(l,o,c==2);
			if(c==0)for(int x=o;x<=o+1;x++)for(int y=65;y<=67;y++)for(int z=-1;z<=1;z+=2)l.setBlockAndUpdate(new BlockPos(x,y,z),Blocks.DIRT.defaultBlockState());
			if(c==1)for(int z=-1;z<=1;z+=2)l.setBlockAndUpdate(new BlockPos(o-1,66,z),PORTAL);
			ServerPlayer p=player(l,o+1,0.5);
			if(c==3)p.gameType=GameType.SPECTATOR;
			if(c==4)p.portalCooldown=5;
			server.tickServer();
			for(int x=o;x<=o+1;x++)for(int y=65;y<=67;y++)assertEquals(PORTAL,l.getBlockState(new BlockPos(x,y,0)),"case "+c);
			assertEquals(c!=4,p.portalProcess!=null,"case "+c);
		}
	}
}
