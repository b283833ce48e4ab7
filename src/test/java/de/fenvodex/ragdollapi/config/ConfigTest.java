/*
 * Checks the settings files for the ragdoll and dragon schemas. The first start writes each file
 * as a commented template, and edits on disk apply only through /ragdollconfig reload. Each
 * successful reload runs the listeners registered with onReload once. An out-of-range value falls
 * back to its default with a WARN that names the key, and a source without operator rights is
 * refused.
 */
package de.fenvodex.ragdollapi.config;

import static org.junit.jupiter.api.Assertions.*;

import de.fenvodex.HostScene;
import de.fenvodex.dragon.DragonChallenge;
import de.fenvodex.ragebaited.ragdoll.TrollHitSettings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

// The settings files of issue 4 through the stand-in host: the first start, then /ragdollconfig reload.
class ConfigTest extends HostScene {
	private static ConfigFile file(String name){return RagdollConfig.FILES.stream().filter(f->f.fileName.equals(name)).findFirst().orElseThrow();}
	/**
	 * Runs the command as a source with the given permission level and answers the first message
	 * that source received.
	 */
	private static String reload(MinecraftServer server,int permission){CommandSourceStack source=new CommandSourceStack(server,null,permission);server.getCommands().performPrefixedCommand(source,"/ragdollconfig reload");return source.messages.getFirst().getString();}
	/**
	 * Asserting that the old text is there makes a changed template fail loudly instead of leaving
	 * the file unedited.
	 */
	private static void edit(Path file,String from,String to)throws Exception{String text=Files.readString(file);assertTrue(text.contains(from),from);Files.writeString(file,text.replace(from,to));}

	@Test void firstStartWritesTemplatesAndOperatorsReload()throws Exception{
		Path ragdoll=dir.resolve("ragebaited-ragdoll.properties"),dragon=dir.resolve("ragebaited-dragon.properties");
		for(ConfigSchema schema:new ConfigSchema[]{TrollHitSettings.SCHEMA,DragonChallenge.SCHEMA}){
			String text=Files.readString(schema==DragonChallenge.SCHEMA?dragon:ragdoll);
			assertTrue(text.startsWith("# "+schema.header.strip().lines().findFirst().orElseThrow()));
			for(ConfigSchema.Option<?> o:schema.options){assertTrue(text.contains("\n"+o.key+"="),o.key);assertTrue(text.contains("# "+o.comment.strip().lines().findFirst().orElseThrow()),o.key);}
		}
		// The range comment sits directly above the key and its default.
		assertTrue(Files.readString(dragon).contains("# Range: -60.0 to 0.0\nobjective.voidY=-32.0\n"));
		int[] runs={0};RagdollConfig.onReload(()->runs[0]++);
		edit(ragdoll,"triggers.cooldownTicks=0","triggers.cooldownTicks=40");
		edit(dragon,"objective.voidY=-32.0","objective.voidY=-50");
		assertEquals(0,file("ragebaited-ragdoll.properties").values().get(TrollHitSettings.COOLDOWN),"nothing applies before the reload");
		assertTrue(reload(server,2).contains("Reloaded 2 "));
		assertEquals(1,runs[0]);
		assertEquals(40,file("ragebaited-ragdoll.properties").values().get(TrollHitSettings.COOLDOWN));
		assertEquals(-50.0,file("ragebaited-dragon.properties").values().get(DragonChallenge.VOID));
		// Out of range: the default, with a warning naming the key.
		edit(dragon,"objective.voidY=-50","objective.voidY=5");
		// stderr is captured to catch the warning and is put back in finally, even if the reload
		// throws.
		PrintStream err=System.err;ByteArrayOutputStream log=new ByteArrayOutputStream();System.setErr(new PrintStream(log,true));
		try{reload(server,4);}finally{System.setErr(err);}
		// 5 lies outside -60 to 0, so the default -32.0 applies.
		assertEquals(-32.0,file("ragebaited-dragon.properties").values().get(DragonChallenge.VOID));
		assertTrue(log.toString().contains("WARN")&&log.toString().contains("objective.voidY"),log.toString());
		assertEquals(40,file("ragebaited-ragdoll.properties").values().get(TrollHitSettings.COOLDOWN));
		// A player without operator rights is refused, and nothing changes.
		edit(ragdoll,"triggers.cooldownTicks=40","triggers.cooldownTicks=80");
		assertFalse(reload(server,0).contains("Reloaded"));
		assertEquals(40,file("ragebaited-ragdoll.properties").values().get(TrollHitSettings.COOLDOWN));
		// Only the two successful reloads ran the listener.
		assertEquals(2,runs[0]);
	}
}
