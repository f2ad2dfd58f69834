/*
 * The identity map y = x on a domain and a range that each cover the whole real line, named by the
 * caller or by default "x" and "y".
 */
package seed.digeom.functions;

import seed.digeom.Function1D;
import seed.digeom.IDomain;
import seed.digeom.IFunction;
import seed.digeom.RectangularDomain;

public class Identity extends Function1D {
    
    public Identity(String domainName, String rangeName) {
        IDomain domain = new RectangularDomain(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, domainName);
        IDomain range = new RectangularDomain(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, rangeName);
        setDomain(domain);
        setRange(range);
    }
    
    public Identity() {
        this("x","y");
    }

    @Override
    public double eval(double x) {
        return x;
    }

    @Override
    public IFunction der(int order) {
        // The first derivative is the constant 1, and second or higher derivatives are the
        // constant 0.
        if (order == 1) {
            return new FuncConst(1d);
        }
        else {
            return new FuncConst(0d);
        }
    }

    @Override
    public boolean canDifferentiate(int rangeDim, int[] domainDims) {
        return true;
    }
    
}
