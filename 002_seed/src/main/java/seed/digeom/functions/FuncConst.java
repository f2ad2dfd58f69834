/*
 * A one-dimensional function that ignores its argument and returns the value of its single parent
 * node. Its derivative is a fresh zero constant, and its parent can be swapped for any other
 * double-valued node.
 */
package seed.digeom.functions;

import seed.digeom.Function1D;
import seed.digeom.IDoubleValue;
import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;
import seed.digeom.ValConst;

public class FuncConst extends Function1D {

    public FuncConst(double c) {
        parents().add(new ValConst(c));
        setDomain(new InfiniteDomain(1));
    }

    public FuncConst(IDoubleValue c) {
        parents().add(c);
        setDomain(new InfiniteDomain(1));
    }

    @Override
    public double eval(double x) {
        // When the inherited lock flag is set, the first entry of lockPar is returned instead of
        // evaluating the parent.
        if (lock) return lockPar[0];
        return ((IDoubleValue) parents.get(0)).eval();
    }

    @Override
    public IFunction der(int order) {
        return new FuncConst(0d);
    }
    
    @Override
    public boolean canReplaceParent(INode current, INode suggested) {
        if (suggested instanceof IDoubleValue) return true;
        return false;
    }
    
    @Override
    public void replaceParent(INode current, INode suggested) {
        // The current node is not checked: the parent list is emptied and refilled, so exactly one
        // parent remains.
        if (suggested instanceof IDoubleValue) {
            parents.clear();
            parents.add(suggested);
        }
    }

    @Override
    public boolean canDifferentiate(int rangeDim, int domainDims[]) {
        return true;
    }
}
