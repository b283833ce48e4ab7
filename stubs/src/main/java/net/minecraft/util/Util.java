// Stand-in for Minecraft's Util: only what the mods call.
package net.minecraft.util;

import java.util.function.LongSupplier;

public final class Util {
    // A test may set the clock.
    public static LongSupplier clock = () -> System.nanoTime() / 1_000_000L;
    public static long getMillis() { return clock.getAsLong(); }
}
