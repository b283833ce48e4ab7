/*
 * Adds two link buttons to the title screen and lays them out in one centred row with the vanilla
 * icon buttons that share the friends button's height. The buttons are created at the end of init
 * and aligned once right away. Alignment runs again each frame just before the base screen
 * renders. After rendering finishes, each button's icon texture is drawn centred on top of the
 * button, because the buttons themselves carry empty labels. Clicking a button opens its link in
 * the system browser.
 */
package de.fenvodex.ragebaitedui.mixin.client;

import com.mojang.blaze3d.Blaze3D;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.FriendsButton;
import net.minecraft.client.gui.components.SpriteIconButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin extends Screen {
    /**
     * Target links opened by the two buttons through ragebaited$open.
     */
    @Unique private static final String RAGEBAITED$DISCORD_URL = "https://invite.example/pack-community";
    @Unique private static final String RAGEBAITED$HOST_URL = "https://billing.example/aff.php?aff=0";
    @Unique private static final Identifier RAGEBAITED$DISCORD_ICON =
        Identifier.fromNamespaceAndPath("ragebaited_pack_ui", "textures/gui/discord.png");
    @Unique private static final Identifier RAGEBAITED$HOST_ICON =
        Identifier.fromNamespaceAndPath("ragebaited_pack_ui", "textures/gui/kinetic_k.png");

    /**
     * Null until init runs; the alignment and icon-drawing code check for null before using them.
     */
    @Unique private Button ragebaited$discordButton;
    @Unique private Button ragebaited$hostButton;

    protected TitleScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void ragebaited$addPackButtons(CallbackInfo ci) {
        int buttonSize = 20;
        int gap = 4;
        // Starting spot near the bottom-right corner; alignment moves both buttons into the icon
        // row whenever a friends button is present.
        int startX = this.width - 48;
        int y = this.height - 24;

        // The empty message leaves room for the icon drawn later, while the tooltip and narration
        // still name the link.
        ragebaited$discordButton = Button.builder(
            Component.nullToEmpty(""),
            button -> ragebaited$open(RAGEBAITED$DISCORD_URL)
        ).pos(startX, y).size(buttonSize, buttonSize).tooltip(Tooltip.create(Component.literal("Discord")))
            .createNarration(message -> Component.literal("Discord")).build();
        this.addRenderableWidget(ragebaited$discordButton);

        ragebaited$hostButton = Button.builder(
            Component.nullToEmpty(""),
            button -> ragebaited$open(RAGEBAITED$HOST_URL)
        ).pos(startX + buttonSize + gap, y).size(buttonSize, buttonSize)
            .tooltip(Tooltip.create(Component.literal("Kinetic Hosting")))
            .createNarration(message -> Component.literal("Kinetic Hosting")).build();
        this.addRenderableWidget(ragebaited$hostButton);

        ragebaited$alignUtilityRow();
    }

    // Centres the vanilla utility icons next to the friends button together with the two pack buttons as one row.
    @Unique
    private void ragebaited$alignUtilityRow() {
        if (ragebaited$discordButton == null || ragebaited$hostButton == null) return;

        FriendsButton friends = null;
        // The friends button's y position decides which row is treated as the utility row.
        for (GuiEventListener child : children()) {
            if (child instanceof FriendsButton button) {
                friends = button;
                break;
            }
        }
        if (friends == null) return;

        int utilityY = friends.getY();
        List<AbstractWidget> row = new ArrayList<>();
        for (GuiEventListener child : children()) {
            // Only 20 by 20 sprite icon buttons at exactly that y position join the row.
            if (child instanceof SpriteIconButton widget
                && widget.getY() == utilityY
                && widget.getWidth() == 20
                && widget.getHeight() == 20) {
                row.add(widget);
            }
        }

        // Sorting by x keeps the vanilla icons in their existing left-to-right order after they
        // are repositioned.
        row.sort(Comparator.comparingInt(AbstractWidget::getX));
        // With fewer than two matching icons, nothing is moved and the pack buttons stay where
        // they are.
        if (row.size() < 2) return;

        int gap = 4;
        int buttonSize = 20;
        // The two extra slots are for the pack buttons. With three icons the row spans 5 × 20 + 4
        // × 4 = 116, so at screen width 427 it starts at x = 155. The icons land at 155, 179 and
        // 203, the first link button at 227 and the second at 251.
        int rowWidth = (row.size() + 2) * buttonSize + (row.size() + 1) * gap;
        int x = (this.width - rowWidth) / 2;
        int y = row.getFirst().getY();

        for (int i = 0; i < row.size(); i++) {
            row.get(i).setX(x + i * (buttonSize + gap));
        }

        ragebaited$discordButton.setX(x + row.size() * (buttonSize + gap));
        ragebaited$discordButton.setY(y);
        ragebaited$hostButton.setX(x + (row.size() + 1) * (buttonSize + gap));
        ragebaited$hostButton.setY(y);
    }

    @Inject(
        method = "extractRenderState",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/gui/screens/Screen;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V"
        )
    )
    private void ragebaited$updateUtilityRow(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Re-running the layout every frame before the widgets are rendered puts the vanilla icons
        // back in the shared row if anything has moved them since init.
        ragebaited$alignUtilityRow();
    }

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void ragebaited$drawPackIcons(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // The arguments are the on-screen icon size, the source offset, the source region size and
        // the full texture size; the region is scaled down to the icon size.
        ragebaited$drawIcon(graphics, ragebaited$discordButton, RAGEBAITED$DISCORD_ICON, 14, 11, 3, 63, 494, 374, 500, 500);
        ragebaited$drawIcon(graphics, ragebaited$hostButton, RAGEBAITED$HOST_ICON, 12, 12, 2, 8, 302, 302, 308, 321);
    }

    @Unique
    private static void ragebaited$drawIcon(
        GuiGraphicsExtractor graphics,
        Button button,
        Identifier texture,
        int width,
        int height,
        int u,
        int v,
        int regionWidth,
        int regionHeight,
        int textureWidth,
        int textureHeight
    ) {
        // The icon follows the button's visibility and fade, so it never appears over a hidden or
        // fully transparent button.
        if (button == null || !button.visible || button.getAlpha() <= 0.0F) return;
        // Centring inside the 20-pixel button: a 14-wide icon gets (20 − 14) / 2 = 3 pixels of
        // left inset.
        int x = button.getX() + (button.getWidth() - width) / 2;
        int y = button.getY() + (button.getHeight() - height) / 2;
        graphics.blit(
            RenderPipelines.GUI_TEXTURED,
            texture,
            x,
            y,
            u,
            v,
            width,
            height,
            regionWidth,
            regionHeight,
            textureWidth,
            textureHeight,
            ARGB.white(button.getAlpha())
        );
    }

    @Unique
    private static void ragebaited$open(String url) {
        // URI.create throws on a malformed string, so the link constants must be valid URIs.
        Blaze3D.openUri(URI.create(url));
    }
}
