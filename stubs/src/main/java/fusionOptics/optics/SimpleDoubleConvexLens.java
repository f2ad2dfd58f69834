/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.optics;

import fusionOptics.Util;
import fusionOptics.surfaces.SphericalFace;
import fusionOptics.types.Interface;
import fusionOptics.types.Medium;
import fusionOptics.types.Optic;

/**
 * Lens with two equal spherical faces, centred at centre with its axis along normal and the
 * radius as aperture. The radii give focalLength at the wavelength by the thin lens maker's
 * equation, 1/f = (n - 1)·2/R; a negative focal length makes both faces hollow.
 */
public class SimpleDoubleConvexLens extends Optic {
	private static final double edgeThickness = 0.002;

	public SimpleDoubleConvexLens(String name, double[] centre, double[] normal, double radius, Medium medium,
			Interface iface, double focalLength, double wavelength) {
		super(name);
		double[] axis = Util.reNorm(normal);
		double rc = 2 * (Medium.refractiveIndex(medium, wavelength) - 1) * focalLength;
		double halfThickness = (edgeThickness + 2 * SphericalFace.bulge(rc, radius)) / 2;
		addElement(new SphericalFace(name + "Front", Util.plus(centre, Util.mul(axis, halfThickness)), axis, rc, radius, null, medium, iface));
		addElement(new SphericalFace(name + "Back", Util.minus(centre, Util.mul(axis, halfThickness)), Util.mul(axis, -1), rc, radius, null, medium, iface));
	}
}
