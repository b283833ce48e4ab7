// Stand-in for Minecraft's GameRules: only what the mods call.
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public record Rule<T>(String id, T defaultValue) {}
    public static final Rule<Boolean> MOB_DROPS = new Rule<>("mob_drops", true);
    private final Map<Rule<?>, Object> values = new HashMap<>();
    @SuppressWarnings("unchecked") public <T> T get(Rule<T> rule) { return (T) values.getOrDefault(rule, rule.defaultValue()); }
    public <T> void set(Rule<T> rule, T value) { values.put(rule, value); }
}
