/*
 * Axis-aligned box domain: each axis has a [lower, upper] pair in bounds and a named Type. The
 * constructors reduce their inputs to that shape through the two init methods, naming axes with a
 * prefix plus an index (x0, x1, ...) or with the bare prefix when there is a single axis.
 * intersection takes the overlap on each axis, and copy goes through the protected constructor,
 * which clones the bounds and types.
 */
package seed.digeom;

public class RectangularDomain implements IDomain {

	double[][] bounds;
	double[][] softBounds;
	IType[] types;

	/**
	 * Every axis starts at the degenerate interval [0, 0]; for example, dim 2 gives bounds
	 * {{0,0},{0,0}} with axes named x0 and x1.
	 */
	public RectangularDomain(int dim) {
		double[] left = new double[dim];
		double[] right = new double[dim];
		String[] names = new String[dim];

		for (int i = 0; i < dim; i++) {
			left[i] = 0;
			right[i] = 0;
			names[i] = "x" + i;
		}

		if (dim == 1)
			names[0] = "x";

		init(left, right, names);
	}

	public RectangularDomain(double left, double right, String name) {

		double[] lefta = { left };
		double[] righta = { right };
		String[] names = { name };
		init(lefta, righta, names);
	}

	public RectangularDomain(double[] left, double[] right, String[] names) {
		init(left, right, names);
	}

	public RectangularDomain(double[][] bounds, String[] names) {
		init(bounds, names);
	}

	public RectangularDomain(double[][] bounds) {
		String nameBase = "x";
		String[] names = new String[bounds.length];
		for (int i = 0; i < bounds.length; i++)
			names[i] = nameBase + i;

		if (bounds.length == 1)
			names[0] = nameBase;
		init(bounds, names);
	}

	public RectangularDomain(double[] left, double[] right) {
		this(left, right, "x");
	}

	public RectangularDomain(double[] left, double[] right, String nameBase) {
		String[] names = new String[left.length];
		for (int i = 0; i < left.length; i++)
			names[i] = nameBase + i;

		if (left.length == 1)
			names[0] = nameBase;
		init(left, right, names);
	}

	// Deep copy of the given bounds and types
	protected RectangularDomain(double[][] bounds, IType[] types) {

		// clone() on the outer arrays is shallow, so each row and each type is then copied, and
		// the new domain shares no arrays or types with the source.
		this.bounds = bounds.clone();
		this.types = types.clone();

		for (int i = 0; i < bounds.length; i++) {
			this.bounds[i] = bounds[i].clone();
			this.types[i] = types[i].copy();
		}
	}

	private void init(double[] left, double[] right, String[] names) {

		this.bounds = new double[left.length][2];
		for (int i = 0; i < left.length; i++) {
			this.bounds[i][0] = left[i];
			this.bounds[i][1] = right[i];
		}

		types = new Type[bounds.length];

		for (int i = 0; i < types.length; i++)
			types[i] = new Type(names[i]);
	}

	/**
	 * Unlike the array-pair init, this keeps the caller's bounds array itself, so later changes to
	 * that array show up in this domain.
	 */
	private void init(double[][] bounds, String[] names) {
		this.bounds = bounds;

		types = new Type[bounds.length];
		for (int i = 0; i < types.length; i++)
			types[i] = new Type(names[i]);
	}

	@Override
	public int dim() {
		return bounds.length;
	}

	public IType[] getTypes() {
		return types;
	}

	@Override
	public IType getType(int dim) {
		return types[dim];
	}

	/**
	 * Linear search that returns the first axis whose name matches, or null if none does.
	 */
	@Override
	public IType getType(String name) {
		IType ret = null;
		for (int i = 0; i < types.length; i++)
			if (types[i].getName().equals(name)) {
				ret = types[i];
				break;
			}
		return ret;
	}

	@Override
	public double[][] getRectangularBounds() {
		return bounds;
	}

	@Override
	public void setRectangularBounds(double[][] bounds) {
		this.bounds = bounds;
	}

	@Override
	public double[][] getSoftBounds() {
		return softBounds;
	}

	@Override
	public void setSoftBounds(double[][] bounds) {
		softBounds = bounds;
	}

	@Override
	public IDomain intersection(IDomain domain) {

		double[] left = new double[dim()];
		double[] right = new double[dim()];
		IType[] ntypes = new IType[dim()];

		double[][] bounds1 = getRectangularBounds();
		double[][] bounds2 = domain.getRectangularBounds();
		double[][] nbounds = new double[dim()][2];

		// Loops over this domain's dimension and reads the other domain's bounds on the same axis;
		// for example, [0, 5] and [2, 8] give [2, 5].
		for (int i = 0; i < dim(); i++) {
			nbounds[i][0] = Math.max(bounds1[i][0], bounds2[i][0]);
			nbounds[i][1] = Math.min(bounds1[i][1], bounds2[i][1]);
			ntypes[i] = types[i].copy();
		}

		return new RectangularDomain(nbounds, ntypes);

	}

	@Override
	public IDomain copy() {
		RectangularDomain ret = new RectangularDomain(bounds, types);
		return ret;
	}
}
