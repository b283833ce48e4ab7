// Stand-in for Fabric Loader's Mixin bootstrap, as a Java agent: applies the mod's mixins to classes as they load.
package net.fabricmc.loader.impl;

import com.google.gson.*;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class HostAgent {
    // Classes whose transformation threw, with the error: the JVM would load them untransformed without a word.
    static final Map<String, Throwable> FAILURES = new LinkedHashMap<>();

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // The side is fixed to CLIENT here, while Fabric Loader sets it from the environment the
        // game was launched in.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : configs()) Mixins.addConfiguration(config);
        Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        phase.setAccessible(true);
        phase.invoke(null, MixinEnvironment.Phase.INIT);
        phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = HostService.factory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only net/minecraft classes get mixins, and only on first load; Fabric's Knot
                // also passes the mods' own classes through Mixin.
                if (name == null || redefined != null || !name.startsWith("net/minecraft/")) return null;
                String dotted = name.replace('/', '.');
                try { return transformer.transformClassBytes(dotted, dotted, bytes); }
                catch (Throwable error) { FAILURES.put(dotted, error); error.printStackTrace(); return null; }
            }
        });
    }

    static JsonObject json(String resource) throws Exception {
        var in = HostService.LOADER.getResourceAsStream(resource);
        if (in == null) throw new IllegalStateException("Missing on the classpath: " + resource);
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) { return new JsonParser().parse(reader).getAsJsonObject(); }
    }

    // The mixin configs that fabric.mod.json lists (plain names or objects with "config").
    static List<String> configs() throws Exception {
        List<String> configs = new ArrayList<>();
        for (JsonElement e : json("fabric.mod.json").getAsJsonArray("mixins")) configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
        return configs;
    }
}
