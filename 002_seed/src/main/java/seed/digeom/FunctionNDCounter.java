package seed.digeom;

/**
 * Wraps a function and keeps track of the number of evaluations
 * 
 */
public class FunctionNDCounter extends FunctionND {

	/**
	 * Every evaluation path reaches eval(double[]), so scalar and geval calls are counted too.
	 */
	FunctionND f;
	long numEval = 0;

	public FunctionNDCounter(FunctionND f) {
		super();
		this.f = f;
	}

	@Override
	public IFunction der(int rangeDim, int[] domainDims) {
		return f.der(rangeDim, domainDims);
	}

	@Override
	public double eval(double[] x) {
		numEval++;
		return f.eval(x);
	}

	@Override
	public IDomain getDomain() {
		// Reports the wrapped function's domain rather than this wrapper's own field.
		return f.getDomain();
	}

	public long getNumEval() {
		return numEval;
	}

}
