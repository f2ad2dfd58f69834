/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.types;

import fusionOptics.Util;

/** Where a ray segment meets a surface, and the segments leaving from there. */
public class Intersection {
	public RaySegment incidentRay;
	public Surface surface;
	public double[] pos;
	/** Unit surface normal at pos, pointing to the front medium. */
	public double[] normal;
	public RaySegment transmittedOrdinary, reflectedOrdinary;

	public Intersection(RaySegment incidentRay, Surface surface, double[] pos) {
		this.incidentRay = incidentRay;
		this.surface = surface;
		this.pos = pos;
		this.normal = surface.getNormalAt(pos);
	}

	/** Whether the ray arrives from the front medium. */
	public boolean fromFront() {
		return Util.dot(incidentRay.dir, normal) < 0;
	}
}
