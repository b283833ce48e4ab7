/*
 * Pure timing curves for the celebration camera, each taking a fractional tick and a tier of 0, 1
 * or 2. progress turns the tick into a 0..1 fraction of the tier's duration, and orbit,
 * cameraPitch and distance shape that fraction with smooth, a clamped smoothstep, or with Gaussian
 * bumps. envelope fades in over the first 16 ticks and out over the last 20.
 */
package de.fenvodex.ragebaited.celebration;

public final class CelebrationMotion {
    private CelebrationMotion() {
    }

    // Timings in client ticks (20 per second).
    public static int duration(int tier) {
        return tier == 2 ? 200 : tier == 1 ? 120 : 80;
    }

    public static int pieces(int tier) {
        return tier == 2 ? 240 : tier == 1 ? 140 : 80;
    }

    /**
     * Clamping first pins the cubic at 0 and 1 outside the range; for example, t = 0.5 gives 0.25
     * * 2 = 0.5.
     */
    public static double smooth(double t) {
        t = Math.clamp(t, 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    public static double progress(double tick, int tier) {
        return Math.clamp(tick / duration(tier), 0.0, 1.0);
    }

    // Tier 0 turns once; higher tiers swing to 180, hold, then finish the turn.
    public static double orbit(double tick, int tier) {
        double t = progress(tick, tier);
        if (tier == 0)
            return 360.0 * smooth(t);
        if (t < .24)
            return 180.0 * smooth(t / .24);
        if (t < .4)
            return 180.0;
        // The last leg adds 540 degrees for tier 2, for 720 degrees or two full turns in total,
        // and 180 degrees for tier 1, for one turn.
        return 180.0 + (tier == 2 ? 540 : 180) * smooth((t - .4) / .6);
    }

    public static double envelope(double tick, int tier) {
        return smooth(tick / 16.0) * smooth((duration(tier) - tick) / 20.0);
    }

    public static double cameraPitch(double tick, int tier) {
        double t = progress(tick, tier);
        return tier == 2 ? -8.0 + 40.0 * smooth((t - .42) / .32) : tier == 1 ? 8.0 + 18.0 * smooth((t - .4) / .4) : 16.0;
    }

    public static double distance(double tick, int tier) {
        double t = progress(tick, tier);
        double hero = Math.exp(-Math.pow((t - .32) / .105, 2.0));
        double finale = Math.exp(-Math.pow((t - .84) / .10, 2.0));
        return tier == 2 ? 4.4 + 2.6 * Math.sin(Math.PI * t) - 2.8 * hero - .8 * finale
                : tier == 1 ? 4.3 + .8 * Math.sin(Math.PI * t) - 1.3 * hero : 4.0;
    }
}
