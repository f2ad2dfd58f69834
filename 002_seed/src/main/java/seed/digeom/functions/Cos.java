/*
 * Models amplitude times cos(frequency times x plus phase) on the whole real line. Amplitude,
 * frequency and phase are its three parent nodes, in that order, so eval, evals and der read them
 * by position. Derivatives are built symbolically as new Cos or Sin objects whose amplitude is an
 * operator expression over the original parents. Sin does the same in return, so repeated
 * differentiation alternates between the two classes.
 */
package seed.digeom.functions;

import seed.digeom.Function1D;
import seed.digeom.IDoubleValue;
import seed.digeom.IFunction;
import seed.digeom.InfiniteDomain;
import seed.digeom.ValConst;
import seed.digeom.operators.value.OpValMul;
import seed.digeom.operators.value.OpValPow;
import seed.digeom.parameters.ParDouble;

public class Cos extends Function1D {

    /**
     * Plain numbers are wrapped as ParDouble parents, giving the same three-parent layout as the
     * other constructor.
     */
    public Cos(double amplitude, double frequency, double phase) {
        parents.add(new ParDouble(amplitude));
        parents.add(new ParDouble(frequency));
        parents.add(new ParDouble(phase));
        setDomain(new InfiniteDomain(1));
    }
    
    public Cos(IDoubleValue amplitude, IDoubleValue frequency, IDoubleValue phase) {
        parents.add(amplitude);
        parents.add(frequency);
        parents.add(phase);
        setDomain(new InfiniteDomain(1));
    }

    /**
     * Parameters are fetched once per call; with amplitude 2, frequency 3 and phase 0, x = 0 gives
     * 2.
     */
    public double eval(double x) {
        double[] p = getParameters();
        return p[0] * Math.cos(p[1]*x+p[2]);
    }
    
    /**
     * Same formula as eval over a whole array, reading the parameters once for all points.
     */
    public double[] evals(double[] xs) {
        double[] p = getParameters();
        double[] ret = new double[xs.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = p[0] * Math.cos(p[1]*xs[i]+p[2]);
        }
        return ret;
    }

    @Override
    public IFunction der(int order) {
        IFunction ret;
        
        getParameters();
        
        // The sign of the k-th derivative of cos follows a cycle of four: orders 1 and 2 are
        // negative, 3 and 4 positive. Shifting by three maps orders 1 and 2 to check values 0 and
        // 1, e.g. order 3 gives check 2 and sign +1.
        int check = (order+3)%4;
        ValConst sign = new ValConst(check == 0 || check == 1 ? -1 : 1);
        
        // Each derivative pulls out one factor of the frequency, so the amplitude is multiplied by
        // frequency to the power of order.
        OpValPow pw = new OpValPow((IDoubleValue)parents.get(1), new ValConst(order));
        // Even orders keep cos and odd orders turn it into sin; e.g. order 1 yields Sin with
        // amplitude -A*w, order 2 yields Cos with amplitude -A*w^2. Frequency and phase parents
        // are passed on as the same nodes.
        if (order%2 == 0) {
            ret = new Cos(new OpValMul(new OpValMul(sign, (IDoubleValue)parents.get(0)), pw), (IDoubleValue)parents.get(1), (IDoubleValue)parents.get(2));
        }
        else {
            ret = new Sin(new OpValMul(new OpValMul(sign, (IDoubleValue)parents.get(0)), pw), (IDoubleValue)parents.get(1), (IDoubleValue)parents.get(2));
        }
        
        return ret;
    }

    @Override
    public boolean canDifferentiate(int rangeDim, int[] domainDims) {
        return true;
    }
}
