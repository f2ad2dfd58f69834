/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README. Common base of surfaces and optics.
 */
package fusionOptics.types;

import java.util.List;

import fusionOptics.Util;

/** A part of an optical system: one surface, or an optic made of several elements. */
public abstract class Element {
	protected String name;

	public Element(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** All surfaces within this element. */
	public abstract List<Surface> getSurfaces();

	/** Moves the element by vector. */
	public abstract void shift(double[] vector);

	/** Turns the element about point by the rotation matrix [row][col]. */
	public abstract void rotate(double[] point, double[][] matrix);

	/** matrix·v */
	protected static double[] rotateVector(double[] v, double[][] matrix) {
		double[] ret = new double[3];
		for (int i = 0; i < 3; i++)
			ret[i] = matrix[i][0] * v[0] + matrix[i][1] * v[1] + matrix[i][2] * v[2];
		return ret;
	}

	/** The position pos turned about point by matrix. */
	protected static double[] rotatePosition(double[] pos, double[] point, double[][] matrix) {
		return Util.plus(point, rotateVector(Util.minus(pos, point), matrix));
	}
}
