/*
 * Builds the gradient of a scalar function from symbolic derivatives. refresh asks the parent for
 * one derivative function per input axis, using f.der(0,i), and caches them. geval then evaluates
 * each cached function at x. Because the constructor adds the parent before calling refresh, the
 * cache exists as soon as construction ends.
 */
package seed.digeom.operators.function;

import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;

public class OpFuncGradAnalytical extends OpFunc {

  IFunction[] der;

  public OpFuncGradAnalytical(IFunction f) {
    parents.add(f);
    refresh();
  }

  public int arity() {
    return 1;
  }

  public boolean canOperate(INode[] operands) {
    return true;
  }

  public double[] geval(double[] x) {    // scalar functions only
    // The output length follows x.length, so x must not be longer than the cached array, which has
    // one entry per domain axis.
    double[] ret=new double[x.length];
    for(int i=0;i<ret.length;++i) {
      ret[i]=der[i].eval(x);
    }
    return ret;
  }

  public IFunction der(int rangeDim, int[] domainDims) {
    // rangeDim picks a gradient component, and differentiation is delegated to that cached
    // derivative.
    if(der[rangeDim]!=null) return der[rangeDim].der(domainDims);
    else return null;
  }

  public boolean canDifferentiate(int rangeDim,int[] domainDims) {
    if(der[rangeDim]!=null) return der[rangeDim].canDifferentiate(0,domainDims);
    else return false;
  }

  protected void refresh() {
    IFunction f=(IFunction)parents.get(0);
    // A null parent clears the cache, and the domain is left unchanged.
    if(f == null) {
      der=null;
      return;
    }
    int dim=f.getDomain().dim();
    der=new IFunction[dim];
    for(int i=0;i<dim;++i) {
      der[i]=f.der(0,i);
    }
    setDomain(new InfiniteDomain(f.getDomain().dim()));
  }
}
