/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.surfaces;

import java.util.Random;

import fusionOptics.Util;
import fusionOptics.types.Interface;
import fusionOptics.types.Medium;
import fusionOptics.types.Surface;

/**
 * Flat rectangle of width along getRight() and height along the up vector, both taken
 * perpendicular to the normal; getRight() is normal × up.
 */
public class Square extends Surface {
	private double[] up;
	private double width, height;

	public Square(String name, double[] centre, double[] normal, double[] up, double width, double height,
			Medium frontMedium, Medium backMedium, Interface iface) {
		super(name, centre, normal, frontMedium, backMedium, iface);
		this.up = up;
		this.width = width;
		this.height = height;
	}

	public double[] getUp() {
		return up;
	}

	public void setUp(double[] up) {
		this.up = up;
	}

	public double[] getRight() {
		return Util.reNorm(Util.cross(normal, up));
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	@Override
	public double findIntersection(double[] start, double[] dir, double minDist) {
		double t = planeDistance(start, dir, minDist);
		if (Double.isNaN(t))
			return t;
		double[] right = getRight();
		double[] d = offsetFromCentre(start, dir, t);
		boolean inside = Math.abs(Util.dot(d, right)) <= width / 2 && Math.abs(Util.dot(d, Util.cross(right, normal))) <= height / 2;
		return inside ? t : Double.NaN;
	}

	@Override
	public double[] randomPoint(Random random) {
		double[] right = getRight();
		return Util.plus(centre, Util.plus(Util.mul(right, (random.nextDouble() - 0.5) * width),
				Util.mul(Util.cross(right, normal), (random.nextDouble() - 0.5) * height)));
	}

	@Override
	public double[][] outline() {
		double[] r = Util.mul(getRight(), width / 2), u = Util.mul(Util.cross(getRight(), normal), height / 2);
		double[] c0 = Util.minus(Util.minus(centre, r), u), c1 = Util.minus(Util.plus(centre, r), u);
		double[] c2 = Util.plus(Util.plus(centre, r), u), c3 = Util.plus(Util.minus(centre, r), u);
		return new double[][] { c0, c1, c2, c3, c0 };
	}

	@Override
	public void rotate(double[] point, double[][] matrix) {
		super.rotate(point, matrix);
		up = rotateVector(up, matrix);
	}
}
