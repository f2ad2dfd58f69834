/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.interfaces;

import fusionOptics.Util;
import fusionOptics.types.Interface;
import fusionOptics.types.Intersection;
import fusionOptics.types.Medium;
import fusionOptics.types.RaySegment;

/** The boundary between two isotropic media, such as a lens face. */
public class IsoIsoInterface extends Interface {
	private static final IsoIsoInterface ideal = new IsoIsoInterface();

	/**
	 * Refracts the whole ray by Snell's law into the medium on the other side, or reflects it all
	 * where it is totally internally reflected; no light is lost or split off.
	 */
	public static IsoIsoInterface ideal() {
		return ideal;
	}

	@Override
	public void interact(Intersection hit) {
		RaySegment in = hit.incidentRay;
		boolean fromFront = hit.fromFront();
		Medium from = fromFront ? hit.surface.getFrontMedium() : hit.surface.getBackMedium();
		Medium to = fromFront ? hit.surface.getBackMedium() : hit.surface.getFrontMedium();
		double eta = Medium.refractiveIndex(from, in.wavelength) / Medium.refractiveIndex(to, in.wavelength);
		double[] n = fromFront ? hit.normal : Util.mul(hit.normal, -1); // facing the incoming ray
		double cosI = -Util.dot(in.dir, n);
		double k = 1 - eta * eta * (1 - cosI * cosI);
		if (k < 0)
			hit.reflectedOrdinary = in.continuation(hit.pos, Util.plus(in.dir, Util.mul(n, 2 * cosI)));
		else
			hit.transmittedOrdinary = in.continuation(hit.pos,
					Util.reNorm(Util.plus(Util.mul(in.dir, eta), Util.mul(n, eta * cosI - Math.sqrt(k)))));
	}
}
