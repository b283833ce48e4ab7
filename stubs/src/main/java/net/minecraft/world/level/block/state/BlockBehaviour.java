// Stand-in for Minecraft's BlockBehaviour: only what the mods call.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    public static final class Properties {
        /**
         * Only collision and air exist.
         */
        boolean collision = true, air;
        public static Properties of() { return new Properties(); }
        public Properties noCollision() { collision = false; return this; }
        public Properties air() { air = true; return this; }
    }
    public final Properties properties;
    protected BlockBehaviour(Properties properties) { this.properties = properties; }
}
