package seed.digeom;

/**
 * Specific nodes follow two main patterns. They are either a simple FunctionND,
 * which is just a function of n real variables, or a more complex Function,
 * which may know things about its underlying structure.
 * 
 */
public abstract class Function extends Node implements IFunction {
	IDomain domain, range;
	/**
	 * Snapshot of parent values taken by lock(); null whenever the function is unlocked.
	 */
	protected double[] lockPar;

	protected boolean lock = false;

	@Override
	public IDomain getDomain() {
		return domain;
	}

	@Override
	public void setDomain(IDomain domain) {
		this.domain = domain;
	}

	@Override
	public IDomain getRange() {
		return range;
	}

	@Override
	public void setRange(IDomain range) {
		this.range = range;
	}

	@Override
	public void autoRange() {
		int dim = domain.dim();
		// Keeps the total sample count modest as dimension grows: 100, 50, 20 points, then
		// 10000^(1/dim) truncated to an int, about 10 for dim 4.
		int pointsPerDim;
		switch (dim) {
		case 1:
			pointsPerDim = 100;
			break;
		case 2:
			pointsPerDim = 50;
			break;
		case 3:
			pointsPerDim = 20;
			break;
		default:
			pointsPerDim = (int) Math.pow(10000, (1.0 / dim));
		}

		double[][] bounds = domain.getRectangularBounds();
		// Requires range to be set beforehand; its dimension must match the length of geval's
		// result.
		double[][] rbounds = new double[range.dim()][2];
		double[] pos = new double[dim];
		for (int i = 0; i < rbounds.length; i++) {
			// Start inverted so the first sample replaces both ends; NaN samples never win a
			// comparison and are ignored.
			rbounds[i][0] = Double.MAX_VALUE;
			rbounds[i][1] = -Double.MAX_VALUE;
		}

		// Every point of the grid is sampled, each axis with its own step: i runs over the grid
		// lines along axis 0 and j along each line. Point i+j, read digit by digit in base
		// pointsPerDim, gives the index on each axis.
		int numPoints = (int) Math.pow(pointsPerDim, dim);
		for (int i = 0; i < numPoints; i += pointsPerDim) {
			for (int j = 0; j < pointsPerDim; j++) {
				for (int k = 0, n = i + j; k < dim; k++, n /= pointsPerDim)
					pos[k] = bounds[k][0] + (n % pointsPerDim) * (bounds[k][1] - bounds[k][0]) / (pointsPerDim - 1);

				double[] value = geval(pos);

				for (int k = 0; k < rbounds.length; k++) {
					if (value[k] < rbounds[k][0])
						rbounds[k][0] = value[k];
					if (value[k] > rbounds[k][1])
						rbounds[k][1] = value[k];
				}

			}
		}

		range.setRectangularBounds(rbounds);

	}

	/* Parameter stuff */

	/**
	 * Return the current parameters, which are generally the values of the nodes
	 * that the function directly depends on. However, if a function is locked, the
	 * parameters are remembered as of the time of locking and returned in
	 * subsequent calls to getParameters() until it is unlocked.
	 * 
	 * @return
	 */
	protected double[] getParameters() {
		// Returns the snapshot array itself, so every caller sees the same values until unlock().
		if (lock) {
			return lockPar;
		}

		double[] ret = new double[parents.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = ((IDoubleValue) parents.get(i)).eval();

		return ret;
	}

	/**
	 * This call should be invoked before a very expensive function is invoked a
	 * number of times without its parameters having changing. This method locks in
	 * the current parameter values, so that subsequent evaluations don't return the
	 * current values but the ones set when the function was locked.
	 * <p>
	 * This call must be followed by a call to unlock().
	 * 
	 */
	public void lock() {
		// Cleared first so getParameters reads the live parents; otherwise relocking would just
		// return the previous snapshot.
		lock = false;
		lockPar = getParameters();
		lock = true;
	}

	public void unlock() {
		lock = false;
		lockPar = null;
	}

	public boolean isLocked() {
		return lock;
	}

	/**
	 * Simple derivatives that suite many function implementations are implemented
	 * here.
	 * 
	 */
	@Override
	public IFunction der(int rangeDim, int domainDim) {
		return der(rangeDim, new int[] { domainDim });
	}

	@Override
	public IFunction der(int[] domainDims) {
		return der(0, domainDims);
	}

	@Override
	public IFunction der(int order) {
		// One zero per differentiation, e.g. order 2 gives {0, 0}: the second derivative along
		// domain dimension 0.
		int[] domainDims = new int[order];

		for (int i = 0; i < order; i++)
			domainDims[i] = 0;

		return der(0, domainDims);

	}

	/* Inefficient default function methods */

	/**
	 * This function should be overridden for the more efficient case. However, it
	 * is functionally correct.
	 * 
	 * @param xs
	 * @return
	 */
	@Override
	public double[][] gevals(double[][] xs) {
		double[][] ret = new double[xs.length][];

		for (int i = 0; i < xs.length; i++)
			ret[i] = geval(xs[i]);

		return ret;
	}

	@Override
	public double eval(double[] x) {
		// Scalar evaluation always takes range component 0 and discards the others.
		return geval(x)[0];
	}

	@Override
	public double eval(double x1, double x2) {
		return geval(new double[] { x1, x2 })[0];
	}

	@Override
	public double eval(double x1, double x2, double x3) {
		return geval(new double[] { x1, x2, x3 })[0];
	}

	@Override
	public double eval(double x) {
		return geval(new double[] { x })[0];
	}

	@Override
	public double[] evals(double[][] xs) {
		double[] eres = new double[xs.length];
		double[][] gres = gevals(xs);

		for (int i = 0; i < gres.length; i++)
			eres[i] = gres[i][0];

		return eres;
	}

	@Override
	public double[] evals(double[] xs) {
		// Each scalar becomes a one-element point, e.g. {1.5, 2} becomes {{1.5}, {2}}.
		double[][] gxs = new double[xs.length][1];
		double[] eres = new double[xs.length];

		for (int i = 0; i < gxs.length; i++)
			gxs[i][0] = xs[i];

		double[][] gres = gevals(gxs);

		for (int i = 0; i < gres.length; i++)
			eres[i] = gres[i][0];

		return eres;
	}

	@Override
	public IFunction primitiveFunction() {
		return null;
	}

	@Override
	public IFunction slice(double[] x, int[] dims) {
		return null;
	}
	@Override
	public boolean canDifferentiate(int rangeDim, int[] domainDims) {
		// Builds the derivative only to test it, so this costs as much as der itself.
		if (der(rangeDim,domainDims)!=null) return true;
		return false;
	}

}
