/*
 * Stand-in for jafama.FastMath, the older package name of the jafama fast maths library: each
 * call is handed on to net.jafama.FastMath, served by Maven Central.
 */
package jafama;

public class FastMath {

	public static double cos(double angle) {
		return net.jafama.FastMath.cos(angle);
	}

	public static double sin(double angle) {
		return net.jafama.FastMath.sin(angle);
	}

	public static double asin(double value) {
		return net.jafama.FastMath.asin(value);
	}

	public static double atan2(double y, double x) {
		return net.jafama.FastMath.atan2(y, x);
	}

	public static double pow2(double value) {
		return net.jafama.FastMath.pow2(value);
	}

	public static double sqrt(double value) {
		return net.jafama.FastMath.sqrt(value);
	}
}
