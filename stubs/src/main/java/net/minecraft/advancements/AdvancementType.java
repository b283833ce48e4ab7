// Stand-in for Minecraft's AdvancementType: only what the mods call.
package net.minecraft.advancements;

public enum AdvancementType { TASK, GOAL, CHALLENGE }
