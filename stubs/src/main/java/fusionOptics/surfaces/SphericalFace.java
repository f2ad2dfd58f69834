/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.surfaces;

import fusionOptics.Util;
import fusionOptics.types.Interface;
import fusionOptics.types.Medium;
import fusionOptics.types.Surface;

/**
 * Spherical cap, a lens face: its vertex is the centre and its normal the axis there. A positive
 * radius of curvature bulges along the normal, a negative one is hollow; the cap ends at
 * apertureRadius from the axis. The normal at each point is the outward one, (pos - centre of
 * curvature) / radiusOfCurvature.
 */
public class SphericalFace extends Surface {
	private double radiusOfCurvature, apertureRadius;

	public SphericalFace(String name, double[] vertex, double[] axis, double radiusOfCurvature, double apertureRadius,
			Medium frontMedium, Medium backMedium, Interface iface) {
		super(name, vertex, axis, frontMedium, backMedium, iface);
		this.radiusOfCurvature = radiusOfCurvature;
		this.apertureRadius = apertureRadius;
	}

	/** How far a face of this curvature bulges out beyond its rim (0 for a hollow face). */
	public static double bulge(double radiusOfCurvature, double apertureRadius) {
		if (radiusOfCurvature <= 0)
			return 0;
		return radiusOfCurvature - Math.sqrt(radiusOfCurvature * radiusOfCurvature - apertureRadius * apertureRadius);
	}

	private double[] curvatureCentre() {
		return Util.minus(centre, Util.mul(normal, radiusOfCurvature));
	}

	@Override
	public double findIntersection(double[] start, double[] dir, double minDist) {
		double[] cc = curvatureCentre();
		double[] oc = Util.minus(start, cc);
		double b = Util.dot(oc, dir), disc = b * b - Util.dot(oc, oc) + radiusOfCurvature * radiusOfCurvature;
		if (disc < 0)
			return Double.NaN;
		for (double t : new double[] { -b - Math.sqrt(disc), -b + Math.sqrt(disc) }) {
			double[] p = Util.plus(start, Util.mul(dir, t));
			double[] fromVertex = Util.minus(p, centre);
			double axial = Util.dot(fromVertex, normal);
			boolean onCap = Util.dot(Util.minus(p, cc), normal) / radiusOfCurvature > 0
					&& Util.dot(fromVertex, fromVertex) - axial * axial <= apertureRadius * apertureRadius;
			if (t > minDist && onCap)
				return t;
		}
		return Double.NaN;
	}

	@Override
	public double[] getNormalAt(double[] pos) {
		return Util.mul(Util.minus(pos, curvatureCentre()), 1 / radiusOfCurvature);
	}

	@Override
	public double[][] outline() {
		double r = Math.abs(radiusOfCurvature);
		double rimDepth = Math.signum(radiusOfCurvature) * (r - Math.sqrt(r * r - apertureRadius * apertureRadius));
		return circle(Util.minus(centre, Util.mul(normal, rimDepth)), apertureRadius);
	}
}
