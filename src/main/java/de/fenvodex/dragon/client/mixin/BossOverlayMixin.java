/*
 * Reorders the boss bars at the start of each render-state extraction, so bars titled with the
 * dragon objective key come before every other bar. The objective bars are collected first and the
 * remaining bars are appended after them; the map is then refilled in that order. With fewer than
 * two bars, no objective bar, or an objective bar already first, the map is left as it is.
 */
package de.fenvodex.dragon.client.mixin;

import de.fenvodex.dragon.DragonObjective;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.network.chat.contents.TranslatableContents;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BossHealthOverlay.class)
public class BossOverlayMixin {
    @Shadow
    @Final
    private Map<UUID, LerpingBossEvent> events;

    // Moves the dragon objective bars to the front of the boss bar list
    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void ragebait$objectiveFirst(GuiGraphicsExtractor graphics, CallbackInfo ci) {
        if (events.size() < 2) {
            return;
        }
        LinkedHashMap<UUID, LerpingBossEvent> ordered = new LinkedHashMap<>();
        for (Map.Entry<UUID, LerpingBossEvent> entry : events.entrySet()) {
            if (entry.getValue().getName().getContents() instanceof TranslatableContents text
                    && DragonObjective.TITLE_KEY.equals(text.getKey())) {
                ordered.put(entry.getKey(), entry.getValue());
            }
        }
        // Checking only the first objective bar against the first bar in the map skips the rebuild
        // on frames where the order is already right.
        if (ordered.isEmpty() || ordered.keySet().iterator().next().equals(events.keySet().iterator().next())) {
            return;
        }
        // Re-putting a key that a LinkedHashMap already holds does not move it, so the objective
        // bars keep their places at the front. For example, A, O, B becomes O, A, B.
        ordered.putAll(events);
        events.clear();
        // Clearing and refilling the shadowed map changes its order in place; the field is final
        // and cannot be reassigned.
        events.putAll(ordered);
    }
}
