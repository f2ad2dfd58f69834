package ipp.imse.fusionOptics.imse;

import fusionOptics.surfaces.Square;
import fusionOptics.types.Optic;

/**
 * An imaging MSE optics assembly ending on its CCD. It is built along +x from the origin: light
 * enters at the origin travelling +x, and the CCD at the far end has its normal along +x. Turning
 * x onto an image-plane normal and shifting the origin to that plane's centre therefore mounts it
 * behind the plane, with the CCD normal equal to the plane's normal.
 */
public abstract class IMSEOptics extends Optic {

	public Square ccd;

	public IMSEOptics(String name) {
		super(name);
	}
}
