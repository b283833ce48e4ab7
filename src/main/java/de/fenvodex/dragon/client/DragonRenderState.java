/*
 * Gives the dragon render state a get and set for its skeleton point array.
 */
package de.fenvodex.dragon.client;

import de.fenvodex.ragdollapi.physics.V3;

public interface DragonRenderState {
    V3[] ragebait$points();

    void ragebait$points(V3[] points);
}
