package seed.digeom;

/**
 * This interface is for nodes that are functions and allow for the
 * pre-computation of results.
 * <p>
 * For instance, a FunctionND may not know how to compute its values, but it
 * does have parent nodes, and the function is injective. In this case, the
 * results of the parent nodes may be pre-computed and queries for particular
 * points around that region may be sped up by using memoization.
 * <p>
 * The same framework allows for lazy evaluation of function values, which may
 * be the case when the underlying physics calculation to produce those values
 * requires a large length of time to calculate.
 * <p>
 * To start with, we anticipate the following models for using dry evaluation: -
 * the evaluation results are interpolated between the closest points -
 * parametrized distributions over values at nearby points are returned. In
 * either case, an efficient indexing into three-space might be helpful.
 * <p>
 * This interface is experimental .
 * 
 */
public interface FunctionWithDryEval {
	/**
	 * Compute all relevant function values for points near to x.
	 * 
	 * @param x
	 */
	public void dryEval(double[] x);

}
