/*
 * Gets and sets the physics body and attacker UUID stored on a dragon.
 */
package de.fenvodex.dragon;

import java.util.UUID;

public interface DragonAccess {
	DragonBody ragebait$body();
	void ragebait$body(DragonBody body);
	UUID ragebait$attacker();
	void ragebait$attacker(UUID attacker);
}
