/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fusionOptics.Util;

/**
 * A straight piece of a ray: from startPos along the unit direction dir for length (infinite until
 * the tracer finds a hit), with the polarisation reference up, the polarisation states E0 (one row
 * per state) and the wavelength in metres. endHit is the hit that ends it, which holds the
 * segments leaving from there, so a traced ray is a tree.
 */
public class RaySegment {
	public double[] startPos, dir, up;
	public double length = Double.POSITIVE_INFINITY;
	public double[][] E0;
	public double wavelength;
	public Intersection endHit;

	/** A segment leaving pos along the unit direction dir with this one's wavelength and states. */
	public RaySegment continuation(double[] pos, double[] dir) {
		RaySegment ret = new RaySegment();
		ret.startPos = pos;
		ret.dir = dir;
		if (up != null)
			ret.up = Util.reNorm(Util.minus(up, Util.mul(dir, Util.dot(up, dir))));
		ret.E0 = E0;
		ret.wavelength = wavelength;
		return ret;
	}

	/** The hits on the surface in the whole tree starting at this segment. */
	public List<Intersection> getIntersections(Surface surface) {
		List<Intersection> ret = new ArrayList<Intersection>();
		collectIntersections(surface, ret);
		return ret;
	}

	private void collectIntersections(Surface surface, List<Intersection> hits) {
		if (endHit == null)
			return;
		if (endHit.surface == surface)
			hits.add(endHit);
		if (endHit.transmittedOrdinary != null)
			endHit.transmittedOrdinary.collectIntersections(surface, hits);
		if (endHit.reflectedOrdinary != null)
			endHit.reflectedOrdinary.collectIntersections(surface, hits);
	}

	/** Prints the tree of segments, one per line, indented by depth. */
	public void dumpPath() {
		dumpPath("");
	}

	private void dumpPath(String indent) {
		if (endHit == null) {
			System.out.println(indent + Arrays.toString(startPos) + " along " + Arrays.toString(dir) + " to infinity");
			return;
		}
		System.out.println(indent + Arrays.toString(startPos) + " to " + Arrays.toString(endHit.pos) + " on " + endHit.surface.getName());
		if (endHit.transmittedOrdinary != null)
			endHit.transmittedOrdinary.dumpPath(indent + " ");
		if (endHit.reflectedOrdinary != null)
			endHit.reflectedOrdinary.dumpPath(indent + " ");
	}
}
