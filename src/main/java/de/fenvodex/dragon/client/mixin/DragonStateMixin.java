/*
 * Adds a points field to the dragon render state and backs DragonRenderState with it.
 * DragonRendererMixin writes the field during extraction, and the model and renderer mixins read
 * it when posing and drawing.
 */
package de.fenvodex.dragon.client.mixin;

import de.fenvodex.dragon.client.DragonRenderState;
import de.fenvodex.ragdollapi.physics.V3;

import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(EnderDragonRenderState.class)
public class DragonStateMixin implements DragonRenderState {
    @Unique
    private V3[] ragebait$points;

    @Override
    public V3[] ragebait$points() {
        return ragebait$points;
    }

    @Override
    public void ragebait$points(V3[] points) {
        ragebait$points = points;
    }
}
