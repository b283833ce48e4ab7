/*
 * Defines the boolean block-state flag that marks portal blocks moved away from their frame.
 */
package de.fenvodex.portal;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class PortalStates {
    private PortalStates() {}

    public static final BooleanProperty DETACHED = BooleanProperty.create("runaway_detached");
}
