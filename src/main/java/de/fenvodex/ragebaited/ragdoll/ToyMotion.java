package de.fenvodex.ragebaited.ragdoll;

/** Pure falloff helpers for the creative area toys. */
public final class ToyMotion {
	private ToyMotion() {}

	/**
	 * Example: full strength at the centre and edge at the radius or beyond. Half radius with edge
	 * 0.35 gives 1 - 0.65 * 0.25 = 0.8375.
	 */
	public static double bellScale(double distance, double radius, double edge) {
		double t = Math.clamp(distance / radius, 0, 1);
		return 1 - (1 - edge) * t * t;
	}

	/** Smooth pull curve: no jump after the stop distance and no strength near it. */
	public static double magnetScale(double distance, double stop) {
		// Smoothstep over two blocks: 0 at stop, 1 from stop + 2 onward.
		double t = Math.clamp((distance - stop) / 2, 0, 1);
		return t * t * (3 - 2 * t);
	}
}
