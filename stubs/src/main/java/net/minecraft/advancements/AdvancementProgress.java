// Stand-in for Minecraft's AdvancementProgress: only what the mods call.
package net.minecraft.advancements;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> remaining;
    /**
     * Every criterion must be granted here, while Minecraft groups requirements and needs only one
     * criterion from each group.
     */
    public AdvancementProgress(Collection<String> criteria) { remaining = new HashSet<>(criteria); }
    public boolean isDone() { return remaining.isEmpty(); }
    public boolean grantProgress(String criterion) { return remaining.remove(criterion); }
}
