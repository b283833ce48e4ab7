/*
 * Spawns the sounds and particles for one tick of a celebration. CelebrationClient calls it once
 * per active tick with a 1-based tick and the tier. Each effect is chosen by exact tick matches or
 * modulo windows and placed around the player's current position.
 */
package de.fenvodex.ragebaited.celebration.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;

public final class CeremonyEffects {
    private CeremonyEffects() {
    }

    private static void sound(Minecraft client, SoundEvent sound, float pitch, float volume) {
        client.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    public static void tick(Minecraft client, int tick, int tier) {
        // Tick of the first burst; the closing ring runs until it. Ticks here are 1-based and stop
        // at the duration, so anything scheduled past it never fires.
        int impact = tier == 2 ? 30 : tier == 1 ? 16 : 8;
        // Opening chimes and a ring of light closing in on the player.
        if (tick == 1)
            sound(client, SoundEvents.AMETHYST_BLOCK_CHIME, .7f, .45f);
        if (tier > 0 && (tick == 8 || (tier == 2 && tick == 18)))
            sound(client, SoundEvents.AMETHYST_BLOCK_CHIME, tick == 8 ? 1f : 1.3f, .55f);
        if (tier > 0 && tick < impact && tick % 2 == 0) {
            Vec3 p = client.player.position();
            // The radius shrinks linearly toward 0.4: for tier 2 it is about 3.67 at tick 2 and
            // about 0.63 at tick 28.
            double r = 3.5 * (1.0 - tick / (double) impact) + .4;
            for (int i = 0; i < 8; i++) {
                double a = i * Math.PI / 4 + tick * .13;
                client.level.addParticle(new DustParticleOptions(tier == 2 ? 0xB986FF : 0xFFD080, 1.6f), p.x + Math.cos(a) * r, p.y + 1.2, p.z + Math.sin(a) * r, 0, .015, 0);
            }
        }
        // Each finale tick falls before its duration (200, 120, 80), so it fires; tier 0 is
        // excluded by the tier check.
        int finale = tier == 2 ? 164 : tier == 1 ? 90 : 60;
        if (tier > 0 && tick == finale) {
            sound(client, SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, .65f, .65f);
            sound(client, SoundEvents.AMETHYST_BLOCK_CHIME, 1.5f, .65f);
            Vec3 p = client.player.position();
            int points = tier == 2 ? 120 : 64;
            for (int i = 0; i < points; i++) {
                double a = i * Math.PI * 2 / points;
                // The sine of i * 2.399 gives each point a height offset within ±0.6 and scales
                // its upward speed to match.
                double s = Math.sin(i * 2.399) * .6;
                client.level.addParticle(ParticleTypes.FIREWORK, p.x + Math.cos(a) * 1.8, p.y + 2.7 + s, p.z + Math.sin(a) * 1.8, Math.cos(a) * .24, .12 + s * .12, Math.sin(a) * .24);
            }
        }
        // For tier 2, twelve dust points in two alternating colors appear every sixth tick between
        // the first burst at 30 and the finale at 164, with odd points 0.35 higher.
        if (tier == 2 && tick >= 40 && tick < 164 && tick % 6 == 0) {
            Vec3 p = client.player.position();
            for (int i = 0; i < 12; i++) {
                double a = i * Math.PI / 6 + tick * .025, y = 2.5 + i % 2 * .35;
                client.level.addParticle(new DustParticleOptions(i % 2 == 0 ? 0xFFDF8C : 0xC78CFF, 1.1f), p.x + Math.cos(a) * .9, p.y + y, p.z + Math.sin(a) * .9, 0, .006, 0);
            }
        }
        // Repeated, impact-synchronized bursts and delicate sparkle tails.
        boolean burst = tick == impact || (tier == 2 && (tick == 78 || tick == 126)) || (tier == 1 && tick == 60);
        if (burst) {
            sound(client, tier == 2 ? SoundEvents.FIREWORK_ROCKET_LARGE_BLAST : SoundEvents.FIREWORK_ROCKET_BLAST, tier == 2 ? .8f : 1.2f, tier == 2 ? .65f : .4f);
            sound(client, SoundEvents.EXPERIENCE_ORB_PICKUP, tier == 2 ? .8f : 1.2f, .45f);
            Vec3 p = client.player.position();
            int count = tier == 2 ? 100 : tier == 1 ? 60 : 32;
            for (int i = 0; i < count; i++) {
                double a = i * Math.PI * 2 / count;
                // Index residues vary the ring: i % 3 steps the radius, i % 5 the height and i % 7
                // the rise speed, and every third point adds a firework spark.
                double r = 1.15 + i % 3 * .2;
                double x = Math.cos(a), z = Math.sin(a);
                double vy = .06 + i % 7 * .018;
                int color = tier == 2 ? (i % 2 == 0 ? 0xBF65FF : 0x7C70FF) : tier == 1 ? 0xFFCA68 : 0x71F4CF;
                client.level.addParticle(new DustParticleOptions(color, 1.3f), p.x + x * r, p.y + .5 + i % 5 * .35, p.z + z * r, x * .16, vy, z * .16);
                if (i % 3 == 0)
                    client.level.addParticle(ParticleTypes.FIREWORK, p.x + x * r, p.y + 1, p.z + z * r, x * .2, vy, z * .2);
            }
        }
        // Twinkles trail bursts by 12 ticks: at 42, 90 and 138 for tier 2, at 28 for tier 1 (the
        // burst at 60 gets none), and at 20 for tier 0.
        if (tick == impact + 12 || (tier == 2 && (tick == 90 || tick == 138)))
            sound(client, SoundEvents.FIREWORK_ROCKET_TWINKLE, 1.1f, .35f);
        if (tier == 2 && tick >= 30 && tick <= 150 && tick % 4 == 0) {
            Vec3 p = client.player.position();
            for (int i = 0; i < 4; i++) {
                double a = tick * .11 + i * Math.PI / 2;
                // Columns climb 0.025 blocks per tick from tick 30, reaching 3.2 above the feet at
                // tick 150.
                client.level.addParticle(ParticleTypes.END_ROD, p.x + Math.cos(a) * 1.7, p.y + .2 + (tick - 30) * .025, p.z + Math.sin(a) * 1.7, 0, .015, 0);
            }
        }
    }
}
