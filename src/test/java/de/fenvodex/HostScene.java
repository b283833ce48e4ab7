/*
 * Gives each test a started server with a player "P" placed at (0.5, 1, 0.5), and points the
 * config directory at the test class's temp dir through the host.configDir property. The settings
 * file's template is captured once, after the first server start. After each test, set() with no
 * lines writes that template back and reloads, so a changed setting does not carry into the next
 * test.
 */
package de.fenvodex;

import java.nio.file.*;
import net.fabricmc.loader.impl.Knot;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
// A started server, a player, and the settings file in the test class's own config dir.
public abstract class HostScene {
	@TempDir protected static Path dir;static String old,template;
	protected MinecraftServer server;protected ServerLevel level;protected ServerPlayer player;

	@BeforeAll static void useDir(){old=System.getProperty("host.configDir");System.setProperty("host.configDir",dir.toString());}
	/**
	 * With no earlier value, "config" is set instead.
	 */
	@AfterAll static void restoreDir(){System.setProperty("host.configDir",old==null?"config":old);}
	@BeforeEach void up()throws Exception{Knot.boot();server=new MinecraftServer();server.start();level=server.overworld();
		// Read only while template is null, so later tests reuse the text of the first test's
		// file.
		if(template==null)template=Files.readString(dir.resolve("ragebaited-ragdoll.properties"));
		player=new ServerPlayer(level,"P");player.setPos(.5,1,.5);server.getPlayerList().placeNewPlayer(player,false);}
	@AfterEach void down()throws Exception{set();server.stop();}
	// The template with these key=value lines, then an operator's reload.
	protected void set(String... lines)throws Exception{String t=template;for(String l:lines)t=t.replaceAll("(?m)^"+l.split("=")[0]+"=.*$",l);
		Files.writeString(dir.resolve("ragebaited-ragdoll.properties"),t);reload();}
	/**
	 * Level 2 is just enough for the /ragdollconfig permission check.
	 */
	protected void reload(){server.getCommands().performPrefixedCommand(new CommandSourceStack(server,null,2),"/ragdollconfig reload");}
	protected LivingEntity mob(double x,double y,double z){LivingEntity m=new LivingEntity(level);m.setPos(x,y,z);level.addFreshEntity(m);return m;}
	/**
	 * The floor is one layer at y 0. For r=2 it covers x -2..2 and z -2..5.
	 */
	protected void floor(int r){for(int x=-r;x<=r;x++)for(int z=-r;z<=r+3;z++)level.setBlockAndUpdate(new BlockPos(x,0,z),Blocks.STONE.defaultBlockState());}
	protected void tick(int n){for(int i=0;i<n;i++)server.tickServer();}
}
