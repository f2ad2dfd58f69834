/*
 * Specializes FunctionND to one variable: the default constructor gives an unbounded
 * one-dimensional domain, eval(double[]) reads only x[0], and evals maps each input through
 * eval(double).
 */
package seed.digeom;

/**
 * This class is simply a specialization of FunctionND with some minor default
 * implementations shown.
 * 
 */
public abstract class Function1D extends FunctionND {

    public Function1D() {
        setDomain(new InfiniteDomain(1));
    }

    public Function1D(IDomain domain, IDomain range) {
        super(domain, range);
    }

    public Function1D(IDomain domain) {
        super(domain);
    }

    @Override
    public double[] evals(double[] xs) {
        double[] ret = new double[xs.length];
        for (int i = 0; i < ret.length; i++)
            ret[i] = eval(xs[i]);
        return ret;
    }

    @Override
    public double eval(double[] x) {
        return eval(x[0]);
    }

    @Override
    public IFunction primitiveFunction() {
        return null;
    }

    @Override
    public IFunction slice(double[] x, int[] dims) {
        return null;
    }

    /**
     * Ignores rangeDim and which axes are listed, since only the count of domainDims matters;
     * der(0, {0, 0}) becomes der(2).
     */
    @Override
    public IFunction der(int rangeDim, int[] domainDims) {
        return der(domainDims.length);
    }

}
