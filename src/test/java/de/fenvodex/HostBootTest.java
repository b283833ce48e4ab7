/*
 * Boots the host twice, then checks three things from outside: the dragon mixins gave EnderDragon
 * and EnderDragonRenderState their interfaces, every main and client entrypoint listed in
 * fabric.mod.json ran once in listed order, and two client payload types have receivers.
 */
package de.fenvodex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.fenvodex.dragon.DragonAccess;
import de.fenvodex.dragon.DragonFrame;
import de.fenvodex.dragon.client.DragonRenderState;
import de.fenvodex.ragebaited.celebration.CelebrationPayload;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.Knot;
import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

import org.junit.jupiter.api.Test;

// Boots through the host path the start uses (the agent from surefire's argLine, then Knot.boot).
class HostBootTest {
    @Test
    void bootAppliesEveryMixinAndCallsEveryEntrypointOnce() throws Exception {
        // Knot.boot throws when any mixin of any listed config was not applied to its target.
        Knot.boot();
        // A second boot must not run the entrypoints again: if it did, INITIALIZED would hold each
        // class twice and the comparison below would fail.
        Knot.boot();
        assertTrue(DragonAccess.class.isAssignableFrom(EnderDragon.class), "DragonMixin's interface");
        assertTrue(DragonRenderState.class.isAssignableFrom(EnderDragonRenderState.class), "DragonStateMixin's interface");

        JsonObject entrypoints;
        try (var in = new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        List<String> listed = new ArrayList<>();
        // Main ids come first because this loop reads "main" before "client", which gives the
        // expected order.
        for (String kind : List.of("main", "client")) for (JsonElement e : entrypoints.getAsJsonArray(kind)) listed.add(e.getAsString());
        assertEquals(10, listed.size());
        // Class names are compared in order, so a missing, repeated or reordered entrypoint fails
        // here.
        assertEquals(listed, Knot.INITIALIZED.stream().map(o -> o.getClass().getName()).toList(), "every entrypoint called once, main before client");
        // What two client entrypoints register can be seen from outside.
        assertTrue(ClientPlayNetworking.accepts(DragonFrame.TYPE));
        assertTrue(ClientPlayNetworking.accepts(CelebrationPayload.TYPE));
    }
}
