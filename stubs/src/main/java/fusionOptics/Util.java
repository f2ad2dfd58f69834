/*
 * Stand-in for fusionOptics.Util of the outside optics library (fusionOptics): the 3-vector
 * arithmetic that this project calls. Results are new arrays; arguments are not changed.
 */
package fusionOptics;

public class Util {

	public static double[] plus(double[] a, double[] b) {
		return new double[] { a[0] + b[0], a[1] + b[1], a[2] + b[2] };
	}

	public static double[] minus(double[] a, double[] b) {
		return new double[] { a[0] - b[0], a[1] - b[1], a[2] - b[2] };
	}

	public static double[] mul(double[] a, double s) {
		return new double[] { a[0] * s, a[1] * s, a[2] * s };
	}

	public static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	public static double[] cross(double[] a, double[] b) {
		return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}

	public static double length(double[] a) {
		return Math.sqrt(dot(a, a));
	}

	/** The unit vector along a. */
	public static double[] reNorm(double[] a) {
		return mul(a, 1 / length(a));
	}
}
