// Stand-in for Fabric Loader's Knot launcher: boots the mods (checks the mixins, calls the entrypoints) and runs the stand-in game.
package net.fabricmc.loader.impl;

import com.google.gson.*;

import java.lang.reflect.AccessibleObject;
import java.util.*;

import net.fabricmc.api.*;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

public final class Knot {
    // The entrypoint objects whose initializer ran, in order.
    public static final List<Object> INITIALIZED = new ArrayList<>();
    private static boolean booted;

    static void log(String line) { System.out.println("[Knot] " + line); }

    public static synchronized void boot() throws Exception {
        if (booted) return;
        if (HostService.factory == null) throw new IllegalStateException("The host agent is not running: start the JVM with -javaagent:<build>/ragebaited-mods-1.0.0-agent.jar");
        List<String> failed = new ArrayList<>();
        for (String config : HostAgent.configs()) {
            JsonObject json = HostAgent.json(config);
            for (String list : new String[]{"mixins", "client"}) if (json.has(list)) for (JsonElement e : json.getAsJsonArray(list)) check(config, json.get("package").getAsString() + "." + e.getAsString(), failed);
        }
        if (!failed.isEmpty()) throw new IllegalStateException("Mixins not applied:\n  " + String.join("\n  ", failed));
        booted = true;
        JsonObject entrypoints = HostAgent.json("fabric.mod.json").getAsJsonObject("entrypoints");
        // Both the main and client lists must be present here, or getAsJsonArray gives null and
        // the loop throws; Fabric Loader runs whichever entrypoint kinds a mod declares.
        for (String kind : new String[]{"main", "client"}) for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
            // Each entry must be a plain class name with an accessible no-argument constructor;
            // Fabric also accepts entries naming a static field or method, and entries written as
            // objects with a language adapter.
            Object init = Class.forName(e.getAsString(), true, HostService.LOADER).getDeclaredConstructor().newInstance();
            log("entrypoint " + kind + " " + e.getAsString() + (kind.equals("main") ? ".onInitialize()" : ".onInitializeClient()"));
            if (kind.equals("main")) ((ModInitializer) init).onInitialize(); else ((ClientModInitializer) init).onInitializeClient();
            INITIALIZED.add(init);
        }
    }

    // Loads each target of the mixin (so the agent transforms it), then looks for the members the mixin merged
    // into it, or the interfaces it added.
    private static void check(String config, String mixin, List<String> failed) throws Exception {
        ClassNode node = HostService.node(mixin, 0);
        List<String> targets = new ArrayList<>();
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        for (AnnotationNode a : annotations) if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) for (int i = 0; i < a.values.size(); i += 2)
            if (a.values.get(i).equals("value") || a.values.get(i).equals("targets")) for (Object v : (List<?>) a.values.get(i + 1)) targets.add(v instanceof Type t ? t.getClassName() : ((String) v).replace('/', '.'));
        if (targets.isEmpty()) failed.add(mixin + " (" + config + "): no @Mixin target");
        for (String target : targets) {
            Class<?> c = Class.forName(target, false, HostService.LOADER);
            List<AccessibleObject> members = new ArrayList<>(List.of(c.getDeclaredMethods()));
            members.addAll(List.of(c.getDeclaredFields()));
            members.addAll(List.of(c.getDeclaredConstructors()));
            long merged = members.stream().map(m -> m.getAnnotation(MixinMerged.class)).filter(m -> m != null && m.mixin().equals(mixin)).count();
            int added = 0;
            for (String i : node.interfaces) if (Class.forName(i.replace('/', '.'), false, HostService.LOADER).isAssignableFrom(c)) added++;
            boolean applied = merged > 0 || !node.interfaces.isEmpty() && added == node.interfaces.size();
            log("mixin " + mixin + " -> " + target + ": " + (applied ? "applied (" + merged + " merged members, " + added + " interfaces)" : "NOT APPLIED"));
            Throwable cause = HostAgent.FAILURES.get(target);
            while (cause != null && cause.getCause() != null) cause = cause.getCause();
            if (!applied) failed.add(mixin + " -> " + target + (cause == null ? "" : ": " + cause));
        }
    }

    public static void main(String[] args) {
        try { run(); log("done"); }
        catch (Throwable error) { log("FAILED: " + error); error.printStackTrace(); System.exit(1); }
    }

    private static void run() throws Exception {
        boot();
        Minecraft client = Minecraft.getInstance();
        client.setScreen(new TitleScreen(true));
        GuiGraphicsExtractor frame = client.extractFrame(0);
        log("client: title screen open, one frame drawn with " + frame.draws.size() + " draw calls");
        for (GuiGraphicsExtractor.Draw d : frame.draws) if (d.op().equals("blit")) log("  blit " + d.what() + " at " + d.args().subList(0, 2));
        for (GuiEventListener child : client.gui.screen().children()) if (child instanceof AbstractWidget w)
            log("  widget " + w.getClass().getSimpleName() + " \"" + (w instanceof Button b ? b.createNarrationMessage().getString() : "") + "\" at " + w.getX() + "," + w.getY() + " size " + w.getWidth() + "x" + w.getHeight() + (w.tooltip == null ? "" : " tooltip \"" + w.tooltip.message().getString() + "\""));
        for (var tab : CreativeModeTabEvents.EVENTS.keySet()) log("creative tab " + tab.identifier() + ": " + CreativeModeTabEvents.fill(tab).size() + " items from the mods");

        MinecraftServer server = new MinecraftServer();
        server.start();
        List<String> dimensions = new ArrayList<>();
        for (ServerLevel level : server.getAllLevels()) dimensions.add(level.dimension().identifier().toString());
        log("server: started with levels " + dimensions);
        ServerPlayer player = new ServerPlayer(server.overworld(), "Player");
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(player, true);
        client.setScreen(null);
        log("server: local player placed, id " + player.getId() + "; client joined " + client.level.dimension().identifier() + " as id " + client.player.getId());
        for (int i = 0; i < 5; i++) { server.tickServer(); client.tick(); }
        log("ticked 5 server and 5 client ticks: server tick " + server.getTickCount() + ", overworld game time " + server.overworld().getGameTime() + ", payloads sent " + ServerPlayNetworking.SENT.size());
        CommandSourceStack source = new CommandSourceStack(server, player, 4);
        server.getCommands().performPrefixedCommand(source, "/ragdollconfig reload");
        for (Component message : source.messages) log("command /ragdollconfig reload: " + message.getString());
        log("client: in-game frame drawn with " + client.extractFrame(0).draws.size() + " draw calls");
        server.stop();
        log("server: stopped; players " + server.getPlayerList().getPlayers().size() + ", client level " + client.level);
    }
}
