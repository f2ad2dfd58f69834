/*
 * Models amplitude times sin(frequency times x plus phase) on the whole real line, with amplitude,
 * frequency and phase as parents in that order. Its der mirrors Cos: even orders stay Sin and odd
 * orders become Cos. In each case the amplitude is replaced by an operator expression of sign,
 * amplitude and a power of the frequency.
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

public class Sin extends Function1D {

    public Sin(double amplitude, double frequency, double phase) {
        parents.add(new ParDouble(amplitude));
        parents.add(new ParDouble(frequency));
        parents.add(new ParDouble(phase));
        setDomain(new InfiniteDomain(1));
    }
    
    public Sin(IDoubleValue amplitude, IDoubleValue frequency, IDoubleValue phase) {
        parents.add(amplitude);
        parents.add(frequency);
        parents.add(phase);
        setDomain(new InfiniteDomain(1));
    }

    public double eval(double x) {
        double[] p = getParameters();
        return p[0] * Math.sin(p[1]*x+p[2]);
    }
    
    @Override
    public IFunction der(int order) {
        IFunction ret;
        
        getParameters();
        
        // For sin the negative derivatives are orders 2 and 3 in each cycle of four, and shifting
        // by two maps them to check values 0 and 1. E.g. order 1 gives check 3 and sign +1, so the
        // result is Cos with amplitude A*w.
        int check = (order+2)%4;
        ValConst sign = new ValConst(check == 0 || check == 1 ? -1 : 1);
        
        // The k-th derivative carries frequency to the power k from the chain rule.
        OpValPow pw = new OpValPow((IDoubleValue)parents.get(1), new ValConst(order));
        if (order%2 == 0) {
            ret = new Sin(new OpValMul(new OpValMul(sign, (IDoubleValue)parents.get(0)), pw), (IDoubleValue)parents.get(1), (IDoubleValue)parents.get(2));
        }
        else {
            ret = new Cos(new OpValMul(new OpValMul(sign, (IDoubleValue)parents.get(0)), pw), (IDoubleValue)parents.get(1), (IDoubleValue)parents.get(2));
        }
        
        return ret;
    }

    @Override
    public boolean canDifferentiate(int rangeDim, int[] domainDims) {
        return true;
    }

}
