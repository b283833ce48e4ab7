/*
 * Fabric entry point that decides whether a damage event starts a ragdoll or adds an impulse to
 * one, and scales fall damage while a ragdoll is active. onInitialize registers the shared
 * TrollHitSettings schema as a server config, and get reads values from it. hit runs each damage
 * event through a chain of early-return filters, then builds an impulse from the victim's own
 * motion and the attacker's direction and passes it to RagdollAPI.start. LAST_HIT keeps the
 * per-entity cooldown ticks and is emptied whenever the config reloads.
 */
package de.fenvodex.ragebaited.ragdoll;

import de.fenvodex.ragdollapi.RagdollAPI;
import de.fenvodex.ragdollapi.config.ConfigFile;
import de.fenvodex.ragdollapi.config.ConfigSchema;
import de.fenvodex.ragdollapi.config.RagdollConfig;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.ModInitializer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Server-only damage reaction policy and fall-damage damping.
 */
public final class RagdollHit implements ModInitializer {
    /**
     * Static field initializers run before onInitialize, so these three options join the shared
     * schema before it is registered there.
     */
    private static final ConfigSchema.Option<Double> MOB_RECEIVED_SCALE = TrollHitSettings.SCHEMA.number(
            "launch.nonPlayerReceivedMultiplier", 0.5, 0, 2,
            "Launch strength received by mobs and animals. Players are unaffected; existing falling velocity is preserved.");
    static final ConfigSchema.Option<Double> HOLD_FOLLOW = TrollHitSettings.SCHEMA.number(
            "tools.followSmoothing", 0.35, .05, 1,
            "Hand target follow fraction per tick. Lower is smoother; 1 follows immediately. Walls are checked after smoothing.");
    static final ConfigSchema.Option<Double> THROW_INHERIT = TrollHitSettings.SCHEMA.number(
            "tools.inheritHolderVelocity",
            .20, 0, 1,
            "Fraction of the holder's movement added to a throw. 0 gives the same launch from standing or running.");
    private static ConfigFile config;
    /**
     * Game time of each entity's last accepted reaction; weak keys let an entry go once its entity
     * is no longer referenced elsewhere.
     */
    private static final Map<LivingEntity, Long> LAST_HIT = new WeakHashMap<>();

    @Override public void onInitialize() {
        // Loads ToySettings so its static options are added to the schema; this call and the next
        // one run before the registration below.
        ToySettings.initialize();
        CreativeTools.initialize();
        config = RagdollConfig.registerServer("ragebaited-ragdoll.properties", TrollHitSettings.SCHEMA);
        // Stored cooldown ticks are discarded on every config reload.
        RagdollConfig.onReload(LAST_HIT::clear);
    }
    /**
     * Reads config.values() on every call instead of caching, and returns the option's default
     * while onInitialize has not yet run.
     */
    @SuppressWarnings("unchecked")
    static <T> T get(ConfigSchema.Option<T> option) { return config == null ? option.defaultValue() : (T) config.values().get(option); }

    /**
     * For callers without a damage amount: Float.MAX_VALUE is above any minimum in the 0 to 1000
     * range of MIN_DAMAGE.
     */
    public static void hit(LivingEntity victim, DamageSource source) { hit(victim, source, Float.MAX_VALUE); }

    public static void hit(LivingEntity victim, DamageSource source, float amount) {
        if (!get(TrollHitSettings.ENABLED) || !victim.isAlive() || victim.isSpectator() || !RagdollAPI.eligible(victim)
                || amount < get(TrollHitSettings.MIN_DAMAGE)) return;
        boolean active = RagdollAPI.isActive(victim);
        // While already ragdolling, extra hits need REPEAT, and fall damage is always dropped so a
        // landing cannot add an impulse.
        if (active && (!get(TrollHitSettings.REPEAT) || source.is(DamageTypeTags.IS_FALL))) return;
        String type = source.typeHolder().unwrapKey().map(key -> key.identifier().toString()).orElse("");
        // The deny list wins; an empty allow list lets every type through.
        if (get(TrollHitSettings.DENY_DAMAGE).contains(type)
                || !get(TrollHitSettings.ALLOW_DAMAGE).isEmpty() && !get(TrollHitSettings.ALLOW_DAMAGE).contains(type)) return;
        boolean projectile = source.is(DamageTypeTags.IS_PROJECTILE);
        // A source carrying several tags, such as a fire-tagged projectile, is rejected if any
        // matching toggle is off.
        if (projectile && !get(TrollHitSettings.PROJECTILE) || source.is(DamageTypeTags.IS_FIRE) && !get(TrollHitSettings.FIRE)
                || source.is(DamageTypeTags.IS_FALL) && !get(TrollHitSettings.FALL)
                || source.is(DamageTypes.DROWN) && !get(TrollHitSettings.DROWNING)
                || source.is(DamageTypes.IN_WALL) && !get(TrollHitSettings.SUFFOCATION)
                || source.is(DamageTypeTags.IS_EXPLOSION) && !get(TrollHitSettings.EXPLOSION)) return;
        // Self-damage and non-living sources count as having no attacker, so they fall under the
        // environment switch.
        LivingEntity attacker = source.getEntity() instanceof LivingEntity living && living != victim ? living : null;
        boolean fromPlayer = attacker instanceof Player;
        if (attacker == null ? !get(TrollHitSettings.ENVIRONMENT)
                : fromPlayer ? !get(TrollHitSettings.PVP) : !get(TrollHitSettings.MOB)) return;
        long tick = victim.level().getGameTime();
        Long last = LAST_HIT.get(victim);
        // A cooldown of 0 never blocks, since the difference here is never negative; if game time
        // is below the stored tick, the check is skipped. Example: cooldown 20, last 100: tick 110
        // is rejected, tick 120 passes.
        if (last != null && tick >= last && tick - last < get(TrollHitSettings.COOLDOWN)) return;
        // 0 always rejects and 1 skips the random draw; 0.25 passes only for draws below 0.25.
        if (get(TrollHitSettings.CHANCE) <= 0 || get(TrollHitSettings.CHANCE) < 1
                && victim.getRandom().nextDouble() >= get(TrollHitSettings.CHANCE)) return;

        // Active ragdolls start from zero so only the attacker launch is added; otherwise the
        // victim's current movement is carried over, scaled.
        Vec3 impulse = active ? Vec3.ZERO : victim.getKnownMovement().scale(get(TrollHitSettings.EXISTING_VELOCITY));
        if (attacker != null && (fromPlayer ? get(TrollHitSettings.PLAYER_LAUNCH) : get(TrollHitSettings.MOB_LAUNCH))) {
            Vec3 away = victim.position().subtract(attacker.position());
            double len = Math.hypot(away.x, away.z);
            // When attacker and victim share a horizontal spot, use the attacker's facing, and if
            // that is straight up or down, +Z.
            if (len < .001) { away = attacker.getLookAngle(); len = Math.hypot(away.x, away.z); }
            if (len < .001) { away = new Vec3(0, 0, 1); len = 1; }
            double horizontal = fromPlayer ? get(TrollHitSettings.PLAYER_HORIZONTAL) : get(TrollHitSettings.MOB_HORIZONTAL);
            double up = fromPlayer ? get(TrollHitSettings.PLAYER_UP) : get(TrollHitSettings.MOB_UP);
            // Example: a projectile hitting a non-player victim with defaults gives 1.0 × 0.5 =
            // 0.5.
            double multiplier = (projectile ? get(TrollHitSettings.PROJECTILE_SCALE) : 1.0)
                    * (victim instanceof Player ? 1.0 : get(MOB_RECEIVED_SCALE));
            // Direction is normalized on the horizontal plane. Example: attacker at (0,0,0),
            // player victim at (3,0,4): len 5, and the defaults 0.45 and 0.18 add (0.27, 0.18,
            // 0.36).
            impulse = impulse.add(new Vec3(away.x / len * horizontal, up, away.z / len * horizontal).scale(multiplier));
        }
        // The cooldown tick is stored only if the API accepted the start, so refused starts do not
        // use it up.
        if (RagdollAPI.start(victim, impulse)) LAST_HIT.put(victim, tick);
    }

    /**
     * Treats the entity as a player, so the player fall multiplier applies.
     */
    public static float damage(float amount, boolean fall, boolean active) { return damage(amount, fall, active, true); }
    public static float damage(float amount, boolean fall, boolean active, boolean player) {
        if (!get(TrollHitSettings.ENABLED) || !fall || !active) return amount;
        // Example: 8 fall damage to an active player with multiplier 0.5 gives 4.
        return amount * (float) (player ? get(TrollHitSettings.PLAYER_FALL) : get(TrollHitSettings.MOB_FALL)).doubleValue();
    }

}
