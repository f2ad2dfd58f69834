import java.util.List;

import fusionOptics.Util;
import fusionOptics.drawing.VRMLDrawer;
import fusionOptics.tracer.Tracer;
import fusionOptics.types.Intersection;
import fusionOptics.types.RaySegment;

import ipp.imse.fusionOptics.imse.IMSEOptics135_50_rescaled;
import ipp.imse.fusionOptics.permIMSE.PermIMSEFlexible;

/**
 * Traces a ray from the beam point through the PermIMSEFlexible layout with the 135/50 IMSE optics
 * mounted at its image plane, prints its path and where it lands on the CCD, and writes the scene
 * to trace.vrml.
 */
public class TraceExample {
	public static void main(String[] args) {
		PermIMSEFlexible sys = new PermIMSEFlexible(new IMSEOptics135_50_rescaled());

		RaySegment ray = new RaySegment();
		ray.startPos = sys.pointOnBeam;
		ray.dir = Util.reNorm(Util.minus(sys.mirrorCentre, sys.pointOnBeam));
		ray.up = new double[] { 0, 0, 1 };
		ray.E0 = new double[][] { { 1, 0, 0, 0 } };
		ray.wavelength = sys.wavelen;
		Tracer.trace(sys, ray, 100, 0.01, false);

		ray.dumpPath();
		List<Intersection> onCCD = ray.getIntersections(sys.imseOptics.ccd);
		System.out.println(onCCD.isEmpty() ? "The ray missed the CCD." : "On the CCD at " + Util.length(Util.minus(onCCD.get(0).pos, sys.imseOptics.ccd.getCentre())) + " m from its centre.");
		VRMLDrawer.dumpRay("trace.vrml", sys, ray, 0.002);
	}
}
