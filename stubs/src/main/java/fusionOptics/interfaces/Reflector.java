/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.interfaces;

import fusionOptics.Util;
import fusionOptics.types.Interface;
import fusionOptics.types.Intersection;

/** A mirror. */
public class Reflector extends Interface {
	private static final Reflector ideal = new Reflector();

	/** Reflects the whole ray, on either side. */
	public static Reflector ideal() {
		return ideal;
	}

	@Override
	public void interact(Intersection hit) {
		double[] d = hit.incidentRay.dir;
		hit.reflectedOrdinary = hit.incidentRay.continuation(hit.pos, Util.minus(d, Util.mul(hit.normal, 2 * Util.dot(d, hit.normal))));
	}
}
