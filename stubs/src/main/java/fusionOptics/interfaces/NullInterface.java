/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.interfaces;

import fusionOptics.types.Interface;
import fusionOptics.types.Intersection;

/** A surface that only marks a place, such as an image plane. */
public class NullInterface extends Interface {
	private static final NullInterface ideal = new NullInterface();

	/** Passes the ray on unchanged. */
	public static NullInterface ideal() {
		return ideal;
	}

	@Override
	public void interact(Intersection hit) {
		hit.transmittedOrdinary = hit.incidentRay.continuation(hit.pos, hit.incidentRay.dir);
	}
}
