/*
 * Draws the full-screen celebration overlay for one CelebrationPayload in a single call: dark
 * bands and curtain bars, tier-dependent spokes, flash, pulse rings and an end burst, confetti
 * launched from the sides, a badge holding the item icon, and finally the label, wrapped title and
 * star row. Every shape is computed from the tick and alpha passed in, and the class keeps no
 * state, so any frame can be drawn on its own. The rect helper draws rotated rectangles, and ring
 * builds circles out of rect; nearly everything else is drawn through these two. The tier chooses
 * the colors, the impact time and which effects appear.
 */
package de.fenvodex.ragebaited.celebration.client;

import de.fenvodex.ragebaited.celebration.CelebrationMotion;
import de.fenvodex.ragebaited.celebration.CelebrationPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2fStack;

public final class CeremonyOverlay {

    private CeremonyOverlay() {
    }

    // Packs an RGB value with a clamped 0..1 alpha into ARGB.
    private static int color(int rgb, double alpha) {
        // Alpha 0.5 gives 127 in the top byte, and values above 1 clamp to 255; masking rgb drops
        // any alpha bits the caller passed in.
        return ((int) (255 * Math.clamp(alpha, 0.0, 1.0)) << 24) | (rgb & 0x00FFFFFF);
    }

    private static void rect(GuiGraphicsExtractor g, double x, double y, double width, double height,
                             double rotation, int color) {
        Matrix3x2fStack pose = g.pose();
        // The fill is laid out around the origin, so after the translate and rotate the rectangle
        // is centred on (x, y) and turns about its own centre. Ceil on the far edge keeps odd
        // sizes whole: width 5 spans -2..3. The push and pop stop the transform leaking into later
        // draws.
        pose.pushMatrix();
        pose.translate((float) x, (float) y);
        pose.rotate((float) rotation);
        g.fill((int) (-width / 2), (int) (-height / 2), (int) Math.ceil(width / 2), (int) Math.ceil(height / 2), color);
        pose.popMatrix();
    }

    private static void ring(GuiGraphicsExtractor g, double cx, double cy, double radius, double spin, int rgb, double alpha) {
        // The 48 dashes step by PI/24 to cover a full turn. Each is rotated by a plus PI/2 so it
        // lies tangent to the circle, and it is at least 2 px long or 11% of the radius.
        for (int i = 0; i < 48; i++) {
            double a = spin + Math.PI * i / 24.0;
            rect(g, cx + Math.cos(a) * radius, cy + Math.sin(a) * radius, Math.max(2.0, radius * 0.11), 1.0, a + Math.PI / 2.0, color(rgb, alpha));
        }
    }

    public static void draw(GuiGraphicsExtractor g, CelebrationPayload event, double tick, double alpha) {
        int width = g.guiWidth();
        int height = g.guiHeight();
        int tier = event.tier();
        double cx = width / 2.0;

        // Any tier other than 1 or 2 takes the tier-0 values here and in the other tier ternaries.
        int accent = tier == 2 ? 0xD48BFF : tier == 1 ? 0xFFD070 : 0x71F4CF;
        int second = tier == 2 ? 0x7658FF : tier == 1 ? 0xFF8D4F : 0x45BFFF;
        // Impact is the tick of the main hit. Reveal ramps over the 12 ticks after it, fade covers
        // the last 16 ticks before CelebrationMotion.duration(tier), and heroEnd is the tick where
        // the end burst starts.
        double impact = tier == 2 ? 30 : tier == 1 ? 16 : 8;
        double reveal = CelebrationMotion.smooth((tick - impact) / 12.0);
        double fade = CelebrationMotion.smooth((CelebrationMotion.duration(tier) - tick) / 16.0);
        double heroEnd = tier == 2 ? 164 : tier == 1 ? 90 : 60;

        // A raw RGB with no alpha byte, such as the second gradient color, is fully transparent,
        // so each band fades out toward the middle of the screen.
        g.fillGradient(0, 0, width, (int) (height * 0.48), color(0x080C1A, 0.84 * alpha), 0x080C1A);
        g.fillGradient(0, (int) (height * 0.72), width, height, 0x080C1A, color(0x080C1A, 0.82 * alpha));
        // The curtain height scales with alpha: height 480, tier 2 and alpha 1 give 31 px.
        int curtain = (int) (height * (tier == 2 ? 0.065 : 0.045) * alpha);
        g.fill(0, 0, width, curtain, color(0x04060D, alpha));
        g.fill(0, height - curtain, width, height, color(0x04060D, alpha));

        if (tier > 0) {
            // Gather rises until impact and then falls over 18 ticks. The spokes close in while
            // gather grows, then burst pushes them back out.
            double gather = CelebrationMotion.smooth(tick / impact) * (1.0 - CelebrationMotion.smooth((tick - impact) / 18.0));
            double burst = CelebrationMotion.smooth((tick - impact) / 18.0);
            int spokes = tier == 2 ? 28 : 16;
            for (int i = 0; i < spokes; i++) {
                double a = Math.PI * 2 * i / spokes + 0.12;
                double distance = height * (0.18 + 0.65 * (1.0 - gather) + burst * 0.50);
                rect(g, cx + Math.cos(a) * distance, height * 0.53 + Math.sin(a) * distance, 14 + tier * 12, 1.0,
                        a, color(accent, 0.42 * gather));
            }
            // Flash peaks at 0.35 three ticks after impact and falls linearly to zero 12 ticks on
            // either side: with impact 16 and tick 25, 1 - 6/12 gives 0.5, times 0.35 is 0.175.
            double flash = Math.max(0.0, 1.0 - Math.abs(tick - impact - 3.0) / 12.0) * 0.35;
            g.fillGradient(0, 0, width, (int) (height * 0.28), color(accent, flash), color(accent, 0));
            g.fillGradient(0, (int) (height * 0.72), width, height, color(accent, 0), color(accent, flash));

            // The burst runs while endBurst is between 0 and 1, over the 28 ticks from heroEnd;
            // for tier 1 that is ticks 90 to 118.
            double endBurst = (tick - heroEnd) / 28.0;
            if (endBurst >= 0 && endBurst <= 1) {
                ring(g, cx, height * 0.52, height * (0.10 + 0.95 * CelebrationMotion.smooth(endBurst)), tick * 0.005, 0xFFE6A1, 0.70 * (1.0 - endBurst) * fade);
                int burstParticles = 24;
                for (int i = 0; i < burstParticles; i++) {
                    double a = Math.PI * i / (burstParticles / 2.0);
                    double distance = height * (0.10 + 0.80 * endBurst);
                    rect(g, cx + Math.cos(a) * distance, height * 0.52 + Math.sin(a) * distance, 4, 4,
                            a + Math.PI / 4, color(i % 2 == 0 ? accent : 0xFFE6A1, (1.0 - endBurst) * fade));
                }
            }
        }

        if (tier > 0) {
            // Tier 2 fires three pulses 48 ticks apart and tier 1 fires one; each grows for 32
            // ticks.
            for (int pulse = 0; pulse < (tier == 2 ? 3 : 1); pulse++) {
                double local = (tick - impact - pulse * 48) / 32.0;
                if (local < 0 || local > 1) continue;
                double radius = height * (0.08 + 0.80 * CelebrationMotion.smooth(local));
                ring(g, cx, height * 0.53, radius, tick * 0.006, accent, 0.48 * (1.0 - local) * fade);
                for (int i = 0; i < 12; i++) {
                    double a = Math.PI * i / 6.0;
                    rect(g, cx + Math.cos(a) * radius, height * 0.53 + Math.sin(a) * radius,
                            2 + 12 * (1.0 - local), 1, a, color(accent, 0.70 * (1.0 - local) * fade));
                }
            }
        }

        // Confetti pieces launched from both sides in staggered waves.
        for (int i = 0; i < CelebrationMotion.pieces(tier); i++) {
            // The pieces come in three waves by i % 3, spaced by tier, with up to 4.8 ticks of
            // jitter from i % 9. For tier 1, piece 5 is born at 16 + 2*14 + 5*0.6 = 47, and it
            // lives for 100 ticks because local runs from 0 to 5.
            double birth = impact + (i % 3) * (tier == 2 ? 36 : tier == 1 ? 14 : 5) + (i % 9) * 0.6;
            double local = (tick - birth) / 20.0;
            if (local < 0 || local > 5) continue;
            // The seed depends only on i and falls in 0..1, so each piece follows the same path on
            // every frame.
            double seed = ((i * 73 + 19) % 101) / 100.0;
            // Even pieces start at 4% of the width and fly right; odd pieces start at 96% and fly
            // left.
            double direction = (i & 1) == 0 ? 1.0 : -1.0;
            double originX = direction > 0 ? width * 0.04 : width * 0.96;
            double x = originX + direction * (32 + seed * 82) * local + Math.sin(local * 3.0 + i) * 9.0;
            // The height follows a parabola: an upward speed of 72 to 171 per local unit, pulled
            // back down by 23 times local squared.
            double y = height * 0.77 - (72 + (i * 29) % 100) * local + 23.0 * local * local;
            int pieceColor = i % 4 == 0 ? accent : i % 4 == 1 ? second : i % 4 == 2 ? 0xFFECAB : 0xF4F4FF;
            // Alpha ramps in over the first eighth of local and out over its last 0.5.
            double pieceAlpha = Math.min(1.0, Math.min(local * 8, (5.0 - local) * 2.0)) * fade;
            // Swing narrows the width so pieces appear to flip, and every fifth piece is drawn
            // three times taller.
            double swing = Math.abs(Math.cos(local * 7.0 + i));
            rect(g, x, y, Math.max(1.0, (2 + i % 4) * swing), i % 5 == 0 ? (2 + i % 4) * 3.0 : 2 + i % 4,
                    local * (i % 2 == 0 ? 2 : -3) + i, color(pieceColor, pieceAlpha));
        }

        Font font = Minecraft.getInstance().font;
        // The badge sits at 14.5% of the height, but never higher than 30 px from the top.
        double badgeY = Math.max(30.0, height * 0.145);
        // The badge grows from 0.55 to full size over 18 ticks, and fade shrinks it again at the
        // end.
        double globalScale = (0.55 + 0.45 * CelebrationMotion.smooth(tick / 18.0)) * fade;
        // The three faint halos are drawn largest first, then the solid diamond covers their
        // centre.
        for (int i = 3; i >= 1; i--) {
            rect(g, cx, badgeY, (34 + i * 7) * globalScale, (34 + i * 7) * globalScale,
                    Math.PI / 4.0, color(accent, 0.035 * alpha));
        }
        rect(g, cx, badgeY, 34 * globalScale, 34 * globalScale, Math.PI / 4.0, color(0x101527, 0.94 * alpha));
        ring(g, cx, badgeY, 27 * globalScale, tick * 0.008, accent, 0.80 * alpha);
        if (tier == 2) ring(g, cx, badgeY, 32 * globalScale, -tick * 0.012, second, 0.55 * alpha);

        if (tier > 0) {
            for (int side : new int[]{-1, 1}) {
                // Each side mirrors the other through side. Tier 2 draws 7 feathers and tier 1
                // draws 4, each starting 2 ticks after the one before.
                for (int i = 0; i < (tier == 2 ? 7 : 4); i++) {
                    double wingReveal = CelebrationMotion.smooth((tick - impact - i * 2) / 14.0) * fade;
                    double wx = cx + side * (30 + i * 5) * wingReveal;
                    double wy = badgeY + 12 - i * 3;
                    rect(g, wx, wy, 9 * wingReveal, 2, side * (-0.70 + i * 0.08),
                            color(accent, 0.80 * wingReveal));
                }
            }
        }

        if (tier == 2 && reveal > 0) {
            for (int i = 0; i < 5; i++) {
                // The angles run from PI + PI/6 to PI + 5PI/6, so their sine is negative and the
                // five gems form an arc above the badge.
                double a = Math.PI + Math.PI * (i + 1) / 6.0;
                double x = cx + Math.cos(a) * 39;
                double y = badgeY + Math.sin(a) * 25;
                rect(g, x, y, 4, 4, Math.PI / 4.0, color(0xFFE6A1, reveal * fade));
            }
        }

        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate((float) cx, (float) badgeY);
        pose.scale((float) (1.6 * globalScale));
        // The 16 px item is offset by -8 so it stays centred at any scale.
        g.item(event.icon().create(), -8, -8);
        pose.popMatrix();

        // Everything after this point is text and stars, held back until reveal passes 0.01.
        if (reveal <= 0.01) return;
        double textAlpha = reveal * fade;
        String label = tier == 2 ? "CHALLENGE CONQUERED" : tier == 1 ? "MILESTONE REACHED" : "ADVANCEMENT COMPLETE";
        // The label slides up 8 px as reveal reaches 1.
        int labelY = (int) (badgeY + 36 + (1.0 - reveal) * 8.0);
        g.text(font, label, (width - font.width(label)) / 2, labelY, color(accent, textAlpha), true);

        double titleScale = tier == 2 ? 1.9 : tier == 1 ? 1.7 : 1.45;
        // The wrap width is divided by the scale so scaled lines still fit within width - 40 px;
        // at most three lines are drawn, 11 units apart in scaled space.
        List<FormattedCharSequence> lines = font.split(event.title(), (int) ((width - 40) / titleScale));
        pose.pushMatrix();
        pose.translate((float) cx, labelY + 16);
        pose.scale((float) titleScale);
        for (int i = 0; i < Math.min(3, lines.size()); i++) {
            FormattedCharSequence line = lines.get(i);
            g.text(font, line, -font.width(line) / 2, i * 11, color(0xFFFFFF, textAlpha), true);
        }
        pose.popMatrix();

        // The stars are centred as a row: three stars sit at offsets -14, 0 and 14.
        int stars = tier + 1;
        double starY = height - curtain - 16;
        for (int i = 0; i < stars; i++) {
            double x = cx + (i - (stars - 1) / 2.0) * 14.0;
            rect(g, x, starY, 4, 4, Math.PI / 4.0, color(accent, textAlpha));
        }
        // The side lines start stars*9 from the centre and grow with reveal, up to 70 px or 18% of
        // the width.
        double line = Math.min(70.0, width * 0.18) * reveal;
        g.fill((int) (cx - stars * 9 - line), (int) starY, (int) (cx - stars * 9), (int) starY + 1,
                color(accent, 0.55 * textAlpha));
        g.fill((int) (cx + stars * 9), (int) starY, (int) (cx + stars * 9 + line), (int) starY + 1,
                color(accent, 0.55 * textAlpha));
    }
}
