/*
 * Part of the stand-in for the outside optics library (fusionOptics), a small ray tracer: see
 * README.
 */
package fusionOptics.types;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import fusionOptics.Util;

/**
 * A surface placed at centre with unit normal. The front medium lies on the side the normal points
 * to, the back medium behind it; null is vacuum. The interface decides what a ray does on a hit.
 * Positions and directions are replaced, never changed in place, so arrays handed out stay as
 * they were.
 */
public abstract class Surface extends Element {
	protected double[] centre, normal;
	protected Medium frontMedium, backMedium;
	protected Interface iface;

	public Surface(String name, double[] centre, double[] normal, Medium frontMedium, Medium backMedium, Interface iface) {
		super(name);
		this.centre = centre;
		this.normal = Util.reNorm(normal);
		this.frontMedium = frontMedium;
		this.backMedium = backMedium;
		this.iface = iface;
	}

	public double[] getCentre() {
		return centre;
	}

	public void setCentre(double[] centre) {
		this.centre = centre;
	}

	public double[] getNormal() {
		return normal;
	}

	public void setNormal(double[] normal) {
		this.normal = Util.reNorm(normal);
	}

	public Interface getInterface() {
		return iface;
	}

	public void setInterface(Interface iface) {
		this.iface = iface;
	}

	public Medium getFrontMedium() {
		return frontMedium;
	}

	public Medium getBackMedium() {
		return backMedium;
	}

	/**
	 * Distance along the unit direction dir from start to the nearest point of this surface further
	 * than minDist, or NaN if the ray does not meet it there.
	 */
	public abstract double findIntersection(double[] start, double[] dir, double minDist);

	/** Unit normal at a point of the surface, pointing to the front. */
	public double[] getNormalAt(double[] pos) {
		return normal;
	}

	/** A point of the surface drawn uniformly at random, for rays aimed at it. */
	public double[] randomPoint(Random random) {
		throw new UnsupportedOperationException("No random points on surface " + name);
	}

	/** Closed outline of the surface, for drawing. */
	public abstract double[][] outline();

	@Override
	public List<Surface> getSurfaces() {
		List<Surface> ret = new ArrayList<Surface>();
		ret.add(this);
		return ret;
	}

	@Override
	public void shift(double[] vector) {
		centre = Util.plus(centre, vector);
	}

	@Override
	public void rotate(double[] point, double[][] matrix) {
		centre = rotatePosition(centre, point, matrix);
		normal = rotateVector(normal, matrix);
	}

	/** Distance to the plane through centre perpendicular to normal, NaN if not beyond minDist. */
	protected double planeDistance(double[] start, double[] dir, double minDist) {
		double t = Util.dot(Util.minus(centre, start), normal) / Util.dot(dir, normal);
		return t > minDist ? t : Double.NaN;
	}

	/** Where the ray from start along dir is after distance t, relative to the centre. */
	protected double[] offsetFromCentre(double[] start, double[] dir, double t) {
		return Util.minus(Util.plus(start, Util.mul(dir, t)), centre);
	}

	/** Two unit vectors perpendicular to the normal and to each other. */
	protected double[][] planeAxes() {
		double[] a = Util.reNorm(Util.cross(normal, Math.abs(normal[0]) < 0.9 ? new double[] { 1, 0, 0 } : new double[] { 0, 1, 0 }));
		return new double[][] { a, Util.cross(normal, a) };
	}

	/** Closed polygon approximating the circle of the radius about c, perpendicular to the normal. */
	protected double[][] circle(double[] c, double radius) {
		double[][] axes = planeAxes();
		double[][] ret = new double[33][];
		for (int i = 0; i < ret.length; i++)
			ret[i] = pointOnCircle(axes, c, radius, 2 * Math.PI * i / (ret.length - 1));
		return ret;
	}

	/** The point at angle phi on the circle of the radius about c in the plane of the axes. */
	protected static double[] pointOnCircle(double[][] axes, double[] c, double radius, double phi) {
		return Util.plus(c, Util.plus(Util.mul(axes[0], radius * Math.cos(phi)), Util.mul(axes[1], radius * Math.sin(phi))));
	}
}
