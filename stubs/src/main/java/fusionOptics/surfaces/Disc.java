/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.surfaces;

import java.util.Random;

import fusionOptics.Util;
import fusionOptics.types.Interface;
import fusionOptics.types.Medium;
import fusionOptics.types.Surface;

/** Flat disc of the radius about its centre. */
public class Disc extends Surface {
	private double radius;

	/** A disc with vacuum on both sides. */
	public Disc(String name, double[] centre, double[] normal, double radius, Interface iface) {
		this(name, centre, normal, radius, null, null, iface);
	}

	public Disc(String name, double[] centre, double[] normal, double radius, Medium frontMedium, Medium backMedium, Interface iface) {
		super(name, centre, normal, frontMedium, backMedium, iface);
		this.radius = radius;
	}

	@Override
	public double findIntersection(double[] start, double[] dir, double minDist) {
		double t = planeDistance(start, dir, minDist);
		if (Double.isNaN(t) || Util.length(offsetFromCentre(start, dir, t)) > radius)
			return Double.NaN;
		return t;
	}

	@Override
	public double[] randomPoint(Random random) {
		return pointOnCircle(planeAxes(), centre, radius * Math.sqrt(random.nextDouble()), 2 * Math.PI * random.nextDouble());
	}

	@Override
	public double[][] outline() {
		return circle(centre, radius);
	}
}
