/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.surfaces;

import fusionOptics.Util;
import fusionOptics.types.Interface;
import fusionOptics.types.Medium;
import fusionOptics.types.Surface;

/** Flat annulus about its centre: met between holeRadius and outerRadius, open in the hole. */
public class Iris extends Surface {
	private double outerRadius, holeRadius;

	public Iris(String name, double[] centre, double[] normal, double outerRadius, double holeRadius,
			Medium frontMedium, Medium backMedium, Interface iface) {
		super(name, centre, normal, frontMedium, backMedium, iface);
		this.outerRadius = outerRadius;
		this.holeRadius = holeRadius;
	}

	@Override
	public double findIntersection(double[] start, double[] dir, double minDist) {
		double t = planeDistance(start, dir, minDist);
		if (Double.isNaN(t))
			return t;
		double r = Util.length(offsetFromCentre(start, dir, t));
		return r > holeRadius && r <= outerRadius ? t : Double.NaN;
	}

	@Override
	public double[][] outline() {
		return circle(centre, outerRadius);
	}
}
