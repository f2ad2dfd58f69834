/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.interfaces;

import fusionOptics.types.Interface;
import fusionOptics.types.Intersection;

/** A stop, screen or detector. */
public class Absorber extends Interface {
	private static final Absorber ideal = new Absorber();

	/** Ends the ray. */
	public static Absorber ideal() {
		return ideal;
	}

	@Override
	public void interact(Intersection hit) {
	}
}
