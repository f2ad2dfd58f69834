/*
 * Traces one ray from the beam point toward the mirror centre through the permanent IMSE layouts
 * and checks where it ends. assertEndsOn requires the final hit to be on the given surface, to
 * spawn no further ordinary segment and to lie at that surface's centre to 1e-6, so the ray must
 * land exactly at the centre of the final surface. The flexible layout is checked bare and with
 * the 135/50 optics mounted at its image plane.
 */
package ipp.imse.fusionOptics.permIMSE;

import static org.junit.Assert.*;

import org.junit.Test;

import fusionOptics.Util;
import fusionOptics.tracer.Tracer;
import fusionOptics.types.Intersection;
import fusionOptics.types.Optic;
import fusionOptics.types.RaySegment;
import fusionOptics.types.Surface;

import ipp.imse.fusionOptics.imse.IMSEOptics135_50_rescaled;

public class PermIMSETest {

	/** A ray from the beam point toward the mirror centre, traced through the system. */
	static RaySegment traceFromBeam(Optic system, double[] pointOnBeam, double[] mirrorCentre) {
		RaySegment ray = new RaySegment();
		ray.startPos = pointOnBeam;
		ray.dir = Util.reNorm(Util.minus(mirrorCentre, pointOnBeam));
		ray.up = new double[] { 0, 0, 1 };
		ray.E0 = new double[][] { { 1, 0, 0, 0 } };
		ray.wavelength = 653e-9;
		Tracer.trace(system, ray, 100, 0.01, false);
		return ray;
	}

	/** The hit that ends the ray's path. */
	static Intersection lastHit(RaySegment ray) {
		Intersection hit = ray.endHit;
		// Steps to the end hit of the transmitted segment where there is one, else of the
		// reflected one, while either of them goes on to a hit; only ordinary segments are
		// followed.
		while (hit.transmittedOrdinary != null && hit.transmittedOrdinary.endHit != null || hit.reflectedOrdinary != null && hit.reflectedOrdinary.endHit != null)
			hit = (hit.transmittedOrdinary != null ? hit.transmittedOrdinary : hit.reflectedOrdinary).endHit;
		return hit;
	}

	static void assertEndsOn(Surface surface, RaySegment ray) {
		Intersection end = lastHit(ray);
		assertSame(surface, end.surface);
		assertNull(end.transmittedOrdinary);
		assertNull(end.reflectedOrdinary);
		assertArrayEquals(surface.getCentre(), end.pos, 1e-6);
	}

	@Test
	public void beamLightReachesTheImagePlane() {
		PermIMSE sys = new PermIMSE();
		RaySegment ray = traceFromBeam(sys, sys.pointOnBeam, sys.mirrorCentre);
		// For PermIMSE the mirror must be the very first hit; the backup layout only needs one
		// mirror hit somewhere on the path.
		assertSame(sys.mirror, ray.endHit.surface);
		assertEquals(1, ray.getIntersections(sys.portA11).size());
		assertEndsOn(sys.imagePlane, ray);

		PermIMSEBackup backup = new PermIMSEBackup();
		ray = traceFromBeam(backup, backup.pointOnBeam, backup.mirrorCentre);
		assertEquals(1, ray.getIntersections(backup.mirror).size());
		assertEquals(1, ray.getIntersections(backup.portA11).size());
		assertEndsOn(backup.imagePlane, ray);
	}

	@Test
	public void flexibleLayoutPassesLightOnToTheMountedCCD() {
		PermIMSEFlexible plain = new PermIMSEFlexible();
		assertEndsOn(plain.imagePlane, traceFromBeam(plain, plain.pointOnBeam, plain.mirrorCentre));

		PermIMSEFlexible sys = new PermIMSEFlexible(new IMSEOptics135_50_rescaled());
		// Mounting turns the CCD normal onto the image-plane normal.
		assertArrayEquals(sys.imagePlane.getNormal(), sys.imseOptics.ccd.getNormal(), 1e-12);
		RaySegment ray = traceFromBeam(sys, sys.pointOnBeam, sys.mirrorCentre);
		assertEquals(1, ray.getIntersections(sys.smallTargetDisc).size());
		assertEquals(1, ray.getIntersections(sys.imagePlane).size());
		assertEndsOn(sys.imseOptics.ccd, ray);
	}
}
