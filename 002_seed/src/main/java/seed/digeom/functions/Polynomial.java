/*
 * A polynomial in one variable whose parents are its coefficients in ascending power order, so
 * parent i multiplies x to the power i. Evaluation reads the current parameter values. der builds
 * a new Polynomial whose coefficient nodes are operator nodes, each multiplying a constant factor
 * by one of the original coefficient nodes.
 */
package seed.digeom.functions;

import seed.digeom.Function1D;
import seed.digeom.IDoubleValue;
import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.ValConst;
import seed.digeom.operators.value.OpValMul;
import seed.digeom.parameters.ParDouble;

public class Polynomial extends Function1D {
    
    public Polynomial(double[] coeff) {
        for(int i = 0; i < coeff.length; i++) {
            parents.add(new ParDouble(coeff[i]));
        }
    }
    
    public Polynomial(IDoubleValue[] coeff) {
        for(int i = 0; i < coeff.length; i++) {
            parents.add(coeff[i]);
        }
    }

    /**
     * Needs at least one coefficient, since coeff[0] is read first; e.g. coefficients {1, 2, 3} at
     * x = 2 give 1 + 4 + 12 = 17.
     */
    public double eval(double x) {
        double[] coeff = getParameters();
        double ret = coeff[0];
        for (int i = 1; i < coeff.length; i++) {
            ret += coeff[i]*Math.pow(x, i);
        }
        return ret;
    }
    
    public double[] evals(double[] xs) {
        double[] coeff = getParameters();
        double[] ret = new double[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ret[i] = coeff[0];
            for (int j = 1; j < coeff.length; j++) {
                ret[i] += coeff[j]*Math.pow(xs[i], j);
            }
        }
        return ret;
    }

    @Override
    public IFunction der(int order) {
        IFunction ret;
        
        // order() counts coefficients, so a cubic has porder 4, and any derivative of order 4 or
        // more is zero.
        int porder = order();
        
        double[] coeff = new double[porder];
        for (int i = 0; i < coeff.length; i++) {
            coeff[i] = ((IDoubleValue)parents.get(i)).eval();
        }
        
        if (order >= porder) {
            ret = new FuncConst(0d);
        }
        else {
            double[] dcoeff = new double[parents.size()-order];
            IDoubleValue[] dparents = new IDoubleValue[dcoeff.length];
            // Coefficient i of the derivative comes from parent order+i times the product
            // (i+1)(i+2)...(i+order). For example, {a0, a1, a2, a3} with order 2 gives 2*a2 and
            // 6*a3, i.e. 2a2 + 6a3 x.
            for (int i = 0; i < dcoeff.length; i++) {
                dcoeff[i] = 1d;
                for (int j = i+1; j <= i+order; j++) {
                    dcoeff[i] *= j;
                }
                dparents[i] = new OpValMul(new ValConst(dcoeff[i]), (IDoubleValue)parents.get(order+i));
            }
            ret = new Polynomial(dparents);
        }
        
        return ret;
    }
    
    @Override
    public boolean canReplaceParent(INode current, INode suggested) {
        return true;
    }

    @Override
    public void replaceParent(INode current, INode suggested) {
        
    }
    
    /**
     * Returns the number of coefficients, which is one more than the highest power.
     */
    public int order() {
        return parents.size();
    }

    @Override
    public boolean canDifferentiate(int rangeDim, int[] domainDims) {
        return true;
    }

}
