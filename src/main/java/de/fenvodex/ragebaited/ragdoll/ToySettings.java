/*
 * Declares the creative toy options on the shared TrollHitSettings schema, so they sit in the same
 * config file and reload with it. The options are created by static initializers, so this class
 * must be loaded before that schema is registered, and the empty initialize method exists to
 * trigger that load.
 */
package de.fenvodex.ragebaited.ragdoll;

import de.fenvodex.ragdollapi.config.ConfigSchema;

/** Config knobs shared by the creative pulse toys. */
final class ToySettings {
    /**
     * Short alias; these options and the TrollHitSettings ones share one schema instance.
     */
    static final ConfigSchema S = TrollHitSettings.SCHEMA;

    static final ConfigSchema.Option<Boolean> FALLOFF = S.bool("toys.bell.distanceFalloff", true,
            """
                    Ease bell strength toward the edge of its radius. False restores uniform strength.""");
    /**
     * ToyMotion.bellScale takes such an edge fraction: scale 1 at the centre, falling with the
     * square of distance over radius to this value at the edge. With .35, half the radius gives 1
     * - 0.65 × 0.25 ≈ 0.84.
     */
    static final ConfigSchema.Option<Double> EDGE = S.number("toys.bell.edgeStrength", .35, 0, 1,
            "Fraction of bell force at its maximum radius when falloff is enabled.");
    /**
     * ToyMotion.magnetScale has this shape: zero up to the stop distance, a smoothstep over the
     * next two blocks, then full strength. With stop 1, distance 2 gives t 0.5 and scale 0.5.
     */
    static final ConfigSchema.Option<Double> STOP = S.number("toys.magnet.stopDistance", 1.0, 0, 3,
            """
                    Horizontal distance where magnet pulling stops. Pull ramps up smoothly over the next two blocks.""");
    static final ConfigSchema.Option<Boolean> FEEDBACK = S.bool("toys.feedback", false,
            "Legacy setting accepted for old configs. Automatic toy status messages have been removed.");

    static final ConfigSchema.Option<Boolean> FEATHER = S.bool("toys.feather.enabled", true,
            "Enable the creative launch feather when tools.enabled is true.");
    static final ConfigSchema.Option<Boolean> BELL = S.bool("toys.bell.enabled", true,
            "Enable the creative radial shockwave when tools.enabled is true.");
    static final ConfigSchema.Option<Boolean> MAGNET = S.bool("toys.magnet.enabled", true,
            "Enable the creative pull magnet when tools.enabled is true.");
    static final ConfigSchema.Option<Boolean> PLAYERS = S.bool("toys.affectPlayers", false,
            """
                    Allow the three new toys to target players. Team friendly-fire and server PvP rules still apply.""");
    /**
     * At 20 ticks per second the default 30 is 1.5 seconds; allowed range is 5 to 1200.
     */
    static final ConfigSchema.Option<Integer> COOLDOWN = S.integer("toys.cooldownTicks", 30, 5, 1200,
            "Cooldown shared by the three new toys, in ticks.");
    static final ConfigSchema.Option<Integer> LIMIT = S.integer("toys.maxTargets", 12, 1, 32,
            "Maximum nearest visible living targets affected by a bell or magnet pulse.");
    static final ConfigSchema.Option<Double> RADIUS = S.number("toys.radius", 5, 1, 12,
            "Bell and magnet radius in blocks; solid walls block their effects.");
    static final ConfigSchema.Option<Double> LIFT = S.number("toys.feather.lift", .65, 0, 4,
            "Launch feather upward impulse.");
    static final ConfigSchema.Option<Double> PUSH = S.number("toys.bell.push", .65, 0, 4,
            "Bell outward impulse.");
    static final ConfigSchema.Option<Double> PULL = S.number("toys.magnet.pull", .35, 0, 2,
            "Magnet inward impulse, reduced for nearby targets.");
    static final ConfigSchema.Option<Double> UP = S.number("toys.pulse.lift", .12, 0, 1,
            "Upward impulse for bell and magnet pulses.");

	/**
	 * The body is empty: calling it forces class initialization, which runs every option
	 * declaration above.
	 */
	static void initialize() {}
}
