package de.fenvodex.ragdollapi.config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Server settings files in FabricLoader's config directory. Every registered file is read when a
 * server starts (the first start writes missing ones as templates) and again on the operator
 * command /ragdollconfig reload, which then runs every reload listener.
 */
public final class RagdollConfig {
	static final List<ConfigFile> FILES=new CopyOnWriteArrayList<>();
	private static final List<Runnable> LISTENERS=new CopyOnWriteArrayList<>();
	static{ServerLifecycleEvents.SERVER_STARTING.register(server->load());
		// Permission level 2: operators. For anyone else the command does not exist.
		CommandRegistrationCallback.EVENT.register((dispatcher,registries,environment)->dispatcher.register(Commands.literal("ragdollconfig").requires(source->source.hasPermission(2)).then(Commands.literal("reload").executes(context->{int n=reload();context.getSource().sendSuccess(()->Component.literal("Reloaded "+n+" ragdoll settings file"+(n==1?"":"s")),true);return n;}))));}
	private RagdollConfig(){}
	/**
	 * The file's values are the schema defaults until a server starts.
	 */
	public static ConfigFile registerServer(String fileName,ConfigSchema schema){ConfigFile file=new ConfigFile(fileName,schema);FILES.add(file);return file;}
	public static void onReload(Runnable listener){LISTENERS.add(listener);}
	/**
	 * Re-reads every file, then runs every listener; answers how many files were read.
	 */
	static int reload(){load();LISTENERS.forEach(Runnable::run);return FILES.size();}
	private static void load(){FILES.forEach(f->f.load(FabricLoader.getInstance().getConfigDir()));}
}
