/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.optics;

import fusionOptics.Util;
import fusionOptics.surfaces.Disc;
import fusionOptics.surfaces.SphericalFace;
import fusionOptics.types.Interface;
import fusionOptics.types.Medium;
import fusionOptics.types.Optic;

/**
 * Lens with a spherical face toward normal and a flat one behind, centred at centre with the
 * radius as aperture. The curvature gives focalLength at the wavelength by the thin lens maker's
 * equation, 1/f = (n - 1)/R; a negative focal length makes the curved face hollow.
 */
public class SimplePlanarConvexLens extends Optic {
	private static final double edgeThickness = 0.002;

	public SimplePlanarConvexLens(String name, double[] centre, double[] normal, double radius, Medium medium,
			Interface iface, double focalLength, double wavelength) {
		super(name);
		double[] axis = Util.reNorm(normal);
		double rc = (Medium.refractiveIndex(medium, wavelength) - 1) * focalLength;
		double halfThickness = (edgeThickness + SphericalFace.bulge(rc, radius)) / 2;
		addElement(new SphericalFace(name + "Curved", Util.plus(centre, Util.mul(axis, halfThickness)), axis, rc, radius, null, medium, iface));
		addElement(new Disc(name + "Planar", Util.minus(centre, Util.mul(axis, halfThickness)), Util.mul(axis, -1), radius, null, medium, iface));
	}
}
