/*
 * Defines the shared config schema and the options for damage reactions, launch strength, fall
 * damping and creative tools. Each option is built by SCHEMA with a key, default, allowed range
 * where numeric, and description text. RagdollHit reads these through its get method, and
 * ToySettings and RagdollHit add further options to the same SCHEMA, so all of them share one
 * config file and reload together.
 */
package de.fenvodex.ragebaited.ragdoll;

import de.fenvodex.ragdollapi.config.ConfigSchema;

import java.util.List;

/**
 * Shared server-side authority for damage reactions and creative toys.
 * Operators run {@code /ragdollconfig reload}.
 */
public final class TrollHitSettings {
    /**
     * Declared first because static fields initialize in textual order; each option below calls
     * SCHEMA and needs it built.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(
            "Ragebaited ragdoll toys and exaggerated hit reactions. Reload with /ragdollconfig reload (operator).");
    /**
     * When false, RagdollHit.hit returns at once and RagdollHit.damage passes the amount through
     * unchanged.
     */
    public static final ConfigSchema.Option<Boolean> ENABLED = SCHEMA.bool("general.enabled", true,
            "Enable this addon's damage reactions and fall-damage modifiers.");
    public static final ConfigSchema.Option<Boolean> TOOLS_ENABLED = SCHEMA.bool("tools.enabled", true,
            "Enable the creative-only bonk stick and Herobrine hand. Disabled in the manual-only default preset.");
    /**
     * Exactly one of these three switches is checked per hit, chosen by whether the attacker is a
     * player, another living entity or absent.
     */
    public static final ConfigSchema.Option<Boolean> PVP = SCHEMA.bool("triggers.playerAttacks", true,
            "React to damage attributed to another player.");
    public static final ConfigSchema.Option<Boolean> MOB = SCHEMA.bool("triggers.mobAttacks", true,
            "React to damage attributed to another living mob.");
    public static final ConfigSchema.Option<Boolean> ENVIRONMENT = SCHEMA.bool("triggers.environment", true,
            "React to damage with no other living attacker, including self-damage.");
    /**
     * Checked in addition to the attacker switch; turning it off stops projectile reactions from
     * every kind of attacker.
     */
    public static final ConfigSchema.Option<Boolean> PROJECTILE = SCHEMA.bool("triggers.projectiles", true,
            "React to projectile damage. The attacker/environment switch must also allow it.");
    public static final ConfigSchema.Option<Boolean> FIRE = SCHEMA.bool("triggers.fire", true,
            "React to fire-tagged damage. Does not grant fire immunity.");
    /**
     * Only decides falls on entities not yet ragdolling; an active ragdoll ignores fall hits
     * whatever this value is.
     */
    public static final ConfigSchema.Option<Boolean> FALL = SCHEMA.bool("triggers.falls", true,
            "Start a ragdoll after a normal fall. Landing damage never restarts an active session.");
    public static final ConfigSchema.Option<Boolean> DROWNING = SCHEMA.bool("triggers.drowning", true,
            "React to drowning damage. Does not prevent drowning damage.");
    public static final ConfigSchema.Option<Boolean> SUFFOCATION = SCHEMA.bool("triggers.suffocation", true,
            "React to the first in-wall suffocation hit; active ragdolls are immune.");
    public static final ConfigSchema.Option<Boolean> EXPLOSION = SCHEMA.bool("triggers.explosions", true,
            "React to explosion-tagged damage.");
    /**
     * When false, every hit on an active ragdoll is dropped. When true, such a hit's impulse
     * starts from zero instead of the victim's motion.
     */
    public static final ConfigSchema.Option<Boolean> REPEAT = SCHEMA.bool("triggers.additionalHits", true,
            "Allow hits to add impulses while already ragdolling. Cooldown and chance still apply.");
    /**
     * With the launch off, the victim still gets its own scaled motion but no push away from the
     * attacker.
     */
    public static final ConfigSchema.Option<Boolean> PLAYER_LAUNCH = SCHEMA.bool("launch.fromPlayers", true,
            "Use the custom launch when another player attacks.");
    public static final ConfigSchema.Option<Boolean> MOB_LAUNCH = SCHEMA.bool("launch.fromMobs", true,
            "Use the custom launch when another living mob attacks.");
    /**
     * Matched against the full registry ID text, such as minecraft:arrow; the deny list is checked
     * first and wins over this one.
     */
    public static final ConfigSchema.Option<List<String>> ALLOW_DAMAGE = SCHEMA.ids("damageTypes.allowList",
            "If nonempty, only these damage type registry IDs can trigger a reaction.");
    public static final ConfigSchema.Option<List<String>> DENY_DAMAGE = SCHEMA.ids("damageTypes.denyList",
            "Damage type registry IDs that never trigger a reaction. Damage itself is unchanged.");
    public static final ConfigSchema.Option<Integer> TOOL_COOLDOWN = SCHEMA.integer("tools.cooldownTicks", 6, 1,
            200, "Ticks between creative toy actions.");
    /**
     * Compared with game time in ticks; a value of 20 allows at most one accepted reaction per
     * second for each entity.
     */
    public static final ConfigSchema.Option<Integer> COOLDOWN = SCHEMA.integer("triggers.cooldownTicks", 0, 0, 12_000,
            "Minimum ticks between accepted reactions for each entity. 0 disables cooldown.");
    public static final ConfigSchema.Option<Double> TOOL_REACH = SCHEMA.number("tools.reach", 8, 1, 16,
            "Maximum creative toy target distance.");
    public static final ConfigSchema.Option<Double> TOOL_THROW = SCHEMA.number("tools.throwSpeed", .8, 0, 8,
            "Herobrine hand throw speed. Troll Edition uses 3.2.");
    public static final ConfigSchema.Option<Double> TOOL_UP = SCHEMA.number("tools.throwUpward", .2, 0, 4,
            "Extra upward impulse from the hand.");
    public static final ConfigSchema.Option<Double> TOOL_HOLD = SCHEMA.number("tools.holdDistance", 2.4, 1, 6,
            "Distance in front of the holder.");
    public static final ConfigSchema.Option<Double> TOOL_BONK = SCHEMA.number("tools.bonkSpeed", .25, 0, 4,
            "Forward bonk-stick impulse.");
    public static final ConfigSchema.Option<Double> TOOL_BONK_UP = SCHEMA.number("tools.bonkUpward", .1, 0, 2,
            "Upward bonk-stick impulse.");
    /**
     * 0 rejects without drawing and 1 accepts without drawing; values between compare against one
     * random double per hit.
     */
    public static final ConfigSchema.Option<Double> CHANCE = SCHEMA.number("triggers.chance", 1.0, 0, 1,
            "Probability per eligible hit: 1 always, 0 never, 0.25 one in four.");
    /**
     * Compared with the amount passed to RagdollHit.hit; the overload without an amount passes
     * Float.MAX_VALUE, which this range cannot exceed.
     */
    public static final ConfigSchema.Option<Double> MIN_DAMAGE = SCHEMA.number("triggers.minimumDamage", 0.0,
            0, 1000, "Minimum damage amount entering the hurt method; not final health loss after armor.");
    /**
     * The horizontal values set the length of the normalized horizontal push, and the upward
     * values its Y part, before the projectile and non-player multipliers scale both.
     */
    public static final ConfigSchema.Option<Double> PLAYER_HORIZONTAL = SCHEMA.number("launch.playerHorizontal", .45,
            0, 8, "Horizontal launch speed from player attackers, blocks per tick.");
    public static final ConfigSchema.Option<Double> PLAYER_UP = SCHEMA.number("launch.playerUpward", .18,
            0, 8, "Upward launch speed from player attackers.");
    public static final ConfigSchema.Option<Double> MOB_HORIZONTAL = SCHEMA.number("launch.mobHorizontal", .45,
            0, 8, "Horizontal launch speed from mob attackers. Equal to playerHorizontal by default.");
    public static final ConfigSchema.Option<Double> MOB_UP = SCHEMA.number("launch.mobUpward", .18,
            0, 8, "Upward launch speed from mob attackers.");
    /**
     * Scales both the horizontal and upward launch parts, and only when the damage carries the
     * projectile tag.
     */
    public static final ConfigSchema.Option<Double> PROJECTILE_SCALE = SCHEMA.number("launch.projectileMultiplier", 1.0,
            0, 5, "Multiplier for custom attacker launches caused by projectiles.");
    /**
     * Scales the known movement of a victim not yet ragdolling; 0 discards the victim's own
     * motion.
     */
    public static final ConfigSchema.Option<Double> EXISTING_VELOCITY = SCHEMA.number("launch.existingVelocityMultiplier",
            1.0, 0, 5, "Multiplier for inherited velocity when no custom attacker launch is used.");
    /**
     * Applied by RagdollHit.damage to the raw amount only when both the fall and active flags are
     * set; its player flag picks this or MOB_FALL.
     */
    public static final ConfigSchema.Option<Double> PLAYER_FALL = SCHEMA.number("damage.playerFallMultiplier", .5,
            0, 2, """
                    Fall damage multiplier only while a player is already ragdolling: 0 immune, 0.5 half, 1 normal.""");
    public static final ConfigSchema.Option<Double> MOB_FALL = SCHEMA.number("damage.mobFallMultiplier", .5,
            0, 2, "Fall damage multiplier only while a non-player entity is already ragdolling.");
}
