/*
 * Replaces the title-screen logo with two pack textures: a wide logo and a smaller edition banner
 * centred beneath it. Both are drawn at the caller's fade alpha. The vanilla logo method is always
 * cancelled afterwards.
 */
package de.fenvodex.ragebaitedui.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LogoRenderer.class)
public abstract class LogoRendererMixin {
    @Unique private static final Identifier RAGEBAITED$LOGO =
        Identifier.fromNamespaceAndPath("ragebaited_pack_ui", "textures/gui/ragebaited_logo.png");
    @Unique private static final Identifier RAGEBAITED$EDITION =
        Identifier.fromNamespaceAndPath("ragebaited_pack_ui", "textures/gui/troll_edition.png");
    /**
     * On-screen size of the logo in GUI pixels; the blit scales the larger source region down to
     * this size.
     */
    @Unique private static final int RAGEBAITED$LOGO_W = 256;
    @Unique private static final int RAGEBAITED$LOGO_H = 44;
    @Unique private static final int RAGEBAITED$EDITION_W = 114;
    @Unique private static final int RAGEBAITED$EDITION_H = 14;

    @Inject(
        method = "extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IFI)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void ragebaited$drawCustomLogo(
        GuiGraphicsExtractor graphics,
        int width,
        float alpha,
        int heightOffset,
        CallbackInfo ci
    ) {
        // Both images are centred on the given width, so at width 320 the logo starts at 32 and
        // the banner at 103.
        int logoX = (width - RAGEBAITED$LOGO_W) / 2;
        int editionX = (width - RAGEBAITED$EDITION_W) / 2;
        int color = ARGB.white(alpha);
        // Nothing is drawn while fully transparent, but the cancel below still runs.
        if (alpha > 0.0F) {
            // The whole 2048 by 325 texture is taken as the source region and squeezed into 256 by
            // 44 on screen.
            graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                RAGEBAITED$LOGO,
                logoX,
                heightOffset,
                0.0F,
                0.0F,
                RAGEBAITED$LOGO_W,
                RAGEBAITED$LOGO_H,
                2048,
                325,
                2048,
                325,
                color
            );
            // The banner sits 7 pixels above the logo's bottom edge. Its source region starts 61
            // pixels into a 1024-wide texture and is 907 by 82.
            graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                RAGEBAITED$EDITION,
                editionX,
                heightOffset + RAGEBAITED$LOGO_H - 7,
                61.0F,
                0.0F,
                RAGEBAITED$EDITION_W,
                RAGEBAITED$EDITION_H,
                907,
                82,
                1024,
                82,
                color
            );
        }
        // Cancelling unconditionally means the vanilla logo never draws, even when alpha is zero.
        ci.cancel();
    }
}
