package seed.digeom;

public interface IFunction extends INode {
	
	
	/**
	 * The fundamental way that functions export information gradeually reducing down
	 * the amount of information exported until we arrive at the end of the system.
	 * <p>
	 * The rest of the methods should run relatively efficiently.
	 * 
	 * @param x
	 * @return
	 */
	public double[] geval(double[] x);

	public double[][] gevals(double[][] xs);
	
	

	public double eval(double[] x);

	public double eval(double x1, double x2, double x3);

	public double eval(double x1, double x2);

	public double[] evals(double[][] xs);

	public double eval(double x);

	public double[] evals(double[] xs);

	/**
	 * Returns null if the derivative cannot be reached or is identically zero.
	 * <p>
	 * The rangeDim is the dimension of the range of this function that we are
	 * considering, and the domainDim is the dimension of the domain of the function
	 * that we are considering. We take the derivative of that range dimension with
	 * respect to the given domain dimension and return it as a function.
	 * 
	 * @return
	 */
	public IFunction der(int rangeDim, int[] domainDims);

	/**
	 * Shorthand for a single differentiation with respect to domainDim.
	 */
	public IFunction der(int rangeDim, int domainDim);

	/**
	 * Uses range dimension 0.
	 */
	public IFunction der(int[] domainDims);

	/**
	 * Differentiates order times along domain dimension 0 of range dimension 0.
	 */
	public IFunction der(int order);

	/* Metadata and useful data */

	/**
	 * Set the domain of the function. This should be done only remaining sure that
	 * the types of the domain are equivalent to the types of the function that we
	 * originally expected. However, there is no check to prevent that from
	 * happening.
	 * 
	 * @param domain
	 */
	public void setDomain(IDomain domain);

	public IDomain getDomain();

	public void setRange(IDomain range);

	public IDomain getRange();

	/**
	 * Fills the range bounds by sampling; domain and range must already be set.
	 */
	public void autoRange();

	/**
	 * Take a slice of this function along specific dimensions, using the rest of
	 * the dimensions as parameters to the resulting slice function. A call to slice
	 * allows you to pass in a function of lower dimension to be graphed instead of
	 * a function that would not naturally be possible to graph.
	 * <p>
	 * If the number of dimensions is too many, this method should return null.
	 * 
	 * @param pos
	 * @param dims
	 * @return
	 */
	public IFunction slice(double[] pos, int[] dims);

	public IFunction primitiveFunction();

	/**
	 * 
	 * @return True if the function can be differentiated in these dimensions.
	 */
	public boolean canDifferentiate(int rangeDim, int[] domainDims);

}
