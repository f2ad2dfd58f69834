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
		if (Double.isNaN(t) || Util.length(Util.minus(Util.plus(start, Util.mul(dir, t)), centre)) > radius)
			return Double.NaN;
		return t;
	}

	@Override
	public double[] randomPoint(Random random) {
		double[][] axes = planeAxes();
		double r = radius * Math.sqrt(random.nextDouble()), phi = 2 * Math.PI * random.nextDouble();
		return Util.plus(centre, Util.plus(Util.mul(axes[0], r * Math.cos(phi)), Util.mul(axes[1], r * Math.sin(phi))));
	}

	@Override
	public double[][] outline() {
		return circle(centre, radius);
	}
}
