package seed.digeom.functions;

import java.util.Arrays;

import seed.digeom.FunctionND;
import seed.digeom.IFunction;
import seed.digeom.InfiniteDomain;

/**
 * The paraboloid x0² + x1² over an unbounded two-dimensional domain; inputs need at least two
 * entries.
 */
public class Bowl extends FunctionND {

    public Bowl() {
        setDomain(new InfiniteDomain(2));
    }

    @Override
    public double eval(double[] x) {
        return x[0]*x[0]+x[1]*x[1];
    }
    
    @Override
    public IFunction der(int rangeDim, final int[] domainDims) {
        // Along one dim i the derivative is 2*x_i, along (i,i) it is 2, mixed and higher orders
        // give 0. Each is a function over this domain that differentiates further as Bowl does.
        return new FunctionND(getDomain()) {
            @Override
            public double eval(double[] x) {
                if (domainDims.length == 1) return 2*x[domainDims[0]];
                return (domainDims.length == 2 && domainDims[0] == domainDims[1]) ? 2d : 0d;
            }

            @Override
            public IFunction der(int rangeDim, int[] moreDims) {
                int[] dims = Arrays.copyOf(domainDims, domainDims.length + moreDims.length);
                System.arraycopy(moreDims, 0, dims, domainDims.length, moreDims.length);
                return Bowl.this.der(rangeDim, dims);
            }
        };
    }

    @Override
    public boolean canDifferentiate(int rangeDim, int[] domainDims) {
        return true;
    }
    
}
