/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.types;

/** What happens to a ray where it meets a surface. */
public abstract class Interface {

	/** Sets the segments leaving the hit, if any, as its transmittedOrdinary and reflectedOrdinary. */
	public abstract void interact(Intersection hit);
}
