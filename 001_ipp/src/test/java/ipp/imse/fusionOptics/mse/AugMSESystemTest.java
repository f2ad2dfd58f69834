/*
 * Traces rays backward from points on the mounted CCD, through the IMSE optics and the tube
 * objective, to the main mirror. It checks that each ray reflects out of the mirror box toward the
 * view.
 */
package ipp.imse.fusionOptics.mse;

import static org.junit.Assert.*;

import org.junit.Test;

import fusionOptics.Util;
import fusionOptics.tracer.Tracer;
import fusionOptics.types.RaySegment;

import ipp.imse.fusionOptics.imse.IMSEOptics135_50_rescaled;

public class AugMSESystemTest {

	@Test
	public void raysFromTheCCDReachTheMainMirror() {
		AugMSESystem sys = new AugMSESystem(new IMSEOptics135_50_rescaled());
		sys.setupForPulse(351);
		double[] ccdN = sys.imseOptics.ccd.getNormal();
		assertArrayEquals(sys.tubeOptics.fibreEnds.getNormal(), ccdN, 1e-12);
		// setupForPulse levels the CCD, so its right direction has no component along globalUp.
		assertEquals(0, Util.dot(sys.imseOptics.ccd.getRight(), sys.globalUp), 1e-12);

		double[][] ccdPoints = { { 0, 0 }, { 0.005, 0.004 }, { -0.006, 0.002 } };
		for (double[] p : ccdPoints)
			for (int i = 0; i < 20; i++) {
				RaySegment ray = new RaySegment();
				// Starts 1e-5 off the CCD along minus its normal, on the lens side, so the trace
				// does not begin on the CCD itself.
				ray.startPos = Util.plus(sys.imseOptics.ccd.getCentre(), Util.plus(Util.mul(sys.imseOptics.ccd.getRight(), p[0]),
						Util.plus(Util.mul(sys.imseOptics.ccd.getUp(), p[1]), Util.mul(ccdN, -1e-5))));
				ray.dir = Tracer.generateRandomRayTowardSurface(ray.startPos, sys.tubeOptics.fibreEnds);
				ray.E0 = new double[][] { { 1, 0, 0, 0 } };
				ray.wavelength = sys.wavelen;
				Tracer.trace(sys, ray, 100, 0.01, false);
				assertEquals(1, ray.getIntersections(sys.tubeOptics.fibreEnds).size());
				assertEquals(1, ray.getIntersections(sys.mainMirror).size());
				// reflected out through the hole of the mirror box opening toward the view
				assertEquals(0, ray.getIntersections(sys.mirrorBoxOpening).size());
				RaySegment last = ray.getIntersections(sys.mainMirror).get(0).reflectedOrdinary;
				// No end hit: after the mirror the ray leaves the system.
				assertNull(last.endHit);
				// Only the centre point lies on the axis; 0.99 allows about 8° from the view
				// direction.
				if (p[0] == 0 && p[1] == 0)
					assertTrue(Util.dot(last.dir, Util.reNorm(Util.minus(sys.viewCentre, sys.mirrorCentre))) > 0.99);
			}
	}
}
