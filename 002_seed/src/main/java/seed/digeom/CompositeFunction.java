/*
 * Bundles several scalar functions into one vector-valued function: geval evaluates each component
 * at the same point, and der and canDifferentiate pass work to the component chosen by rangeDim.
 */
package seed.digeom;

public class CompositeFunction extends Function {
	
	IFunction[] fs;
	
	public CompositeFunction(IFunction[] fs){
		this.fs = fs;
	}
	@Override
	public double[] geval(double[] x) {
		double[] ret = new double[fs.length];
		for(int i=0;i<ret.length;i++)
			ret[i] = fs[i].eval(x);
		return ret;
	}
	@Override
	public IFunction der(int rangeDim, int[] domainDims) {
		return fs[rangeDim].der(domainDims);
	}
	@Override
	public boolean canDifferentiate(int rangeDim, int[] domainDims) {
		return fs[rangeDim].canDifferentiate(0, domainDims);
	}

}
