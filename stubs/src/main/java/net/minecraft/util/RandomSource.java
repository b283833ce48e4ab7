// Stand-in for Minecraft's RandomSource: only what the mods call (a test may subclass it to fix the draws).
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {}
