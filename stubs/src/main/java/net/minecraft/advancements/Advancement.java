// Stand-in for Minecraft's Advancement: only what the mods call; done when every criterion is granted.
package net.minecraft.advancements;

import java.util.List;
import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display, List<String> criteria) {}
