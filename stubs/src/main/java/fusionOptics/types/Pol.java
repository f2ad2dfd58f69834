/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.types;

/** Polarisation bookkeeping of traced rays. */
public class Pol {

	/**
	 * Gives back the polarisation states held by rays traced so far. The stand-in tracer keeps each
	 * segment's state (its E0) on the segment itself and pools none, so there is nothing to give
	 * back and the segments stay readable.
	 */
	public static void recoverAll() {
	}
}
