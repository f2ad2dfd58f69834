/*
 * Stand-in for algorithmrepository.Algorithms of the outside algorithm repository: only the
 * members this project calls.
 */
package algorithmrepository;

public class Algorithms {

	/** Forward difference quotient from the value f0 and the value f1 a step delta further. */
	public static double derf(double f0, double f1, double delta) {
		return (f1 - f0) / delta;
	}

	/** Distance of point from the infinite line through linePoint1 and linePoint2 (3D). */
	public static double distLinePoint(double[] linePoint1, double[] linePoint2, double[] point) {
		double[] u = new double[3], w = new double[3];
		double uu = 0, uw = 0;
		for (int i = 0; i < 3; i++) {
			u[i] = linePoint2[i] - linePoint1[i];
			w[i] = point[i] - linePoint1[i];
			uu += u[i] * u[i];
			uw += u[i] * w[i];
		}
		double d2 = 0;
		for (int i = 0; i < 3; i++) {
			double d = w[i] - uw / uu * u[i];
			d2 += d * d;
		}
		return Math.sqrt(d2);
	}

	/**
	 * Matrix [row][col] of the right-handed rotation by angle about the unit vector axis
	 * (Rodrigues' formula): R·v turns v counter-clockwise when the axis points at the viewer.
	 */
	public static double[][] rotationMatrix(double[] axis, double angle) {
		double c = Math.cos(angle), s = Math.sin(angle), t = 1 - c;
		double x = axis[0], y = axis[1], z = axis[2];
		return new double[][] {
			{ t*x*x + c,   t*x*y - s*z, t*x*z + s*y },
			{ t*x*y + s*z, t*y*y + c,   t*y*z - s*x },
			{ t*x*z - s*y, t*y*z + s*x, t*z*z + c   } };
	}
}
