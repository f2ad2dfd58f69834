/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.types;

/** An optical material: its refractive index by wavelength. */
public abstract class Material {

	/** Refractive index at the wavelength in metres. */
	public abstract double getRefractiveIndex(double wavelength);
}
