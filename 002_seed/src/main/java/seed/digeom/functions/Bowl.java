package seed.digeom.functions;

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
    public IFunction der(int[] domainDims) {
        // Only the number of differentiation dims is used: one gives 2t, two gives the constant 2,
        // more give 0.
        IFunction der;
        int order = domainDims.length;
        
        if (order == 1) {
            der = new Polynomial(new double[]{0d, 2d});
        }
        else if (order == 2){
            der = new FuncConst(2d);
        }
        else {
            der = new FuncConst(0d);
        }
        
        return der;
    }

    @Override
    public boolean canDifferentiate(int rangeDim, int[] domainDims) {
        return true;
    }
    
}
