/*
 * Base for scalar functions of n variables whose subclasses supply eval(double[]): the fixed-arity
 * eval overloads pack their arguments into an array, evals applies eval to each point, and geval
 * wraps the single result in a one-element array.
 */
package seed.digeom;

public abstract class FunctionND extends Function {

	public FunctionND() {
		super();
	}

	public FunctionND(IDomain domain, IDomain range) {
		super();
		this.domain = domain;
		this.range = range;
	}

	public FunctionND(IDomain domain) {
		super();
		this.domain = domain;
	}

	@Override
	public double eval(double x) {
		return eval(new double[] { x });
	}

	@Override
	public double eval(double x1, double x2) {
		return eval(new double[] { x1, x2 });
	}

	@Override
	public double eval(double x1, double x2, double x3) {
		return eval(new double[] { x1, x2, x3 });
	}

	@Override
	public double[] evals(double[][] xs) {

		double[] ret = new double[xs.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = eval(xs[i]);

		return ret;
	}

	/*
	 * geval is easy to default to eval
	 */
	@Override
	public double[] geval(double[] x) {
		double[] ret = new double[1];
		ret[0] = eval(x);
		return ret;
	}

	/**
	 * By default no derivative is available, so Function.canDifferentiate reports false.
	 */
	@Override
	public IFunction der(int rangeDim, int[] domainDims) {
		return null;
	}

}
