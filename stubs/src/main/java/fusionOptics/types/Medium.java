/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.types;

/** The isotropic medium filling a volume, made of a material. */
public class Medium {
	private final Material material;

	public Medium(Material material) {
		this.material = material;
	}

	/** Refractive index at the wavelength in metres; null stands for vacuum, index 1. */
	public static double refractiveIndex(Medium medium, double wavelength) {
		return medium == null ? 1 : medium.material.getRefractiveIndex(wavelength);
	}
}
