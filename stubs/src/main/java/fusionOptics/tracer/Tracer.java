/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.tracer;

import java.util.List;
import java.util.Random;

import fusionOptics.Util;
import fusionOptics.types.Element;
import fusionOptics.types.Intersection;
import fusionOptics.types.RaySegment;
import fusionOptics.types.Surface;

/** Traces rays through the surfaces of an optical system. */
public class Tracer {
	/** Hits nearer than this (m) to a segment's start are not taken, so a ray leaves its surface. */
	public static double reHitTolerance = 1e-6;

	private static final Random random = new Random();

	/**
	 * Traces ray through system from hit to hit: each segment ends at the nearest surface it meets,
	 * whose interface sets the segments leaving there, which are traced in turn. A branch ends where
	 * it meets nothing more, is absorbed, carries less than minIntensity (the summed squares of its
	 * E0) or has taken maxHits hits. The ideal interfaces split off no partial reflections, so
	 * traceReflections finds none to follow.
	 */
	public static void trace(Element system, RaySegment ray, int maxHits, double minIntensity, boolean traceReflections) {
		trace(system.getSurfaces(), ray, maxHits, minIntensity);
	}

	private static void trace(List<Surface> surfaces, RaySegment ray, int hitsLeft, double minIntensity) {
		double intensity = 0;
		for (double[] state : ray.E0)
			for (double e : state)
				intensity += e * e;
		if (hitsLeft <= 0 || intensity < minIntensity)
			return;
		Surface nearest = null;
		for (Surface surface : surfaces) {
			double t = surface.findIntersection(ray.startPos, ray.dir, reHitTolerance);
			if (t < ray.length) {
				ray.length = t;
				nearest = surface;
			}
		}
		if (nearest == null)
			return;
		Intersection hit = new Intersection(ray, nearest, Util.plus(ray.startPos, Util.mul(ray.dir, ray.length)));
		ray.endHit = hit;
		nearest.getInterface().interact(hit);
		if (hit.transmittedOrdinary != null)
			trace(surfaces, hit.transmittedOrdinary, hitsLeft - 1, minIntensity);
		if (hit.reflectedOrdinary != null)
			trace(surfaces, hit.reflectedOrdinary, hitsLeft - 1, minIntensity);
	}

	/** Unit direction from start to a random point of the surface. */
	public static double[] generateRandomRayTowardSurface(double[] start, Surface surface) {
		return Util.reNorm(Util.minus(surface.randomPoint(random), start));
	}
}
