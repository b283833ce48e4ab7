// Stand-in for Minecraft's SoundEvent: only what the mods call.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {}
