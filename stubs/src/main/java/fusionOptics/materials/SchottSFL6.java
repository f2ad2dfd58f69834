/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.materials;

import fusionOptics.types.Material;

/** Schott SF L6 glass: Sellmeier dispersion with the catalogue coefficients (nd = 1.80518). */
public class SchottSFL6 extends Material {
	private static final double[] B = { 1.78922056, 0.328427448, 2.01639441 };
	private static final double[] C = { 0.0135163537, 0.0622729599, 168.014713 }; // µm²

	@Override
	public double getRefractiveIndex(double wavelength) {
		double l2 = wavelength * 1e6 * wavelength * 1e6;
		double n2 = 1;
		for (int i = 0; i < B.length; i++)
			n2 += B[i] * l2 / (l2 - C[i]);
		return Math.sqrt(n2);
	}
}
