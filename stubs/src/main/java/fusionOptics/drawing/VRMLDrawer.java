/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.drawing;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import fusionOptics.Util;
import fusionOptics.types.Element;
import fusionOptics.types.RaySegment;
import fusionOptics.types.Surface;

/** Writes optical systems and rays as VRML 2.0 scenes. */
public class VRMLDrawer {
	/** Length (m) drawn of a segment that goes on to infinity. */
	private static final double openLength = 1.0;

	/**
	 * Writes fileName with the outline of each surface of system, the path of the traced ray and a
	 * sphere of the given size (radius, m) at each of its hits. Failures are thrown as
	 * RuntimeException.
	 */
	public static void dumpRay(String fileName, Element system, RaySegment ray, double size) {
		try (PrintWriter out = new PrintWriter(new FileWriter(fileName))) {
			out.println("#VRML V2.0 utf8");
			for (Surface surface : system.getSurfaces())
				writeLine(out, surface.outline());
			writeRay(out, ray, size);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static void writeRay(PrintWriter out, RaySegment ray, double size) {
		double[] end = Util.plus(ray.startPos, Util.mul(ray.dir, ray.endHit == null ? openLength : ray.length));
		writeLine(out, new double[][] { ray.startPos, end });
		if (ray.endHit == null)
			return;
		out.println("Transform { translation " + end[0] + " " + end[1] + " " + end[2]
				+ " children Shape { geometry Sphere { radius " + size + " } } }");
		if (ray.endHit.transmittedOrdinary != null)
			writeRay(out, ray.endHit.transmittedOrdinary, size);
		if (ray.endHit.reflectedOrdinary != null)
			writeRay(out, ray.endHit.reflectedOrdinary, size);
	}

	private static void writeLine(PrintWriter out, double[][] points) {
		StringBuilder coords = new StringBuilder(), index = new StringBuilder();
		for (int i = 0; i < points.length; i++) {
			coords.append(points[i][0]).append(' ').append(points[i][1]).append(' ').append(points[i][2]).append(", ");
			index.append(i).append(' ');
		}
		out.println("Shape { geometry IndexedLineSet { coord Coordinate { point [ " + coords + "] } coordIndex [ " + index + "-1 ] } }");
	}
}
