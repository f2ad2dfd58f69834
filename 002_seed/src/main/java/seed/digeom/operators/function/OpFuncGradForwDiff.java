/*
 * Approximates the gradient of a scalar function with one forward-difference operator per input
 * axis. geval evaluates the parent once at x and passes that value to every axis, so a gradient
 * needs n+1 parent evaluations rather than 2n. A per-axis step can be supplied.
 */
package seed.digeom.operators.function;

import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;

public class OpFuncGradForwDiff extends OpFunc {

  OpForwDiffDer[] der;
  /**
   * When steps is given it needs at least one entry per domain axis.
   */
  double[] steps; // sizes of steps for each dimension.

  public OpFuncGradForwDiff(IFunction f) {
    this(f,null);
  }

  public OpFuncGradForwDiff(IFunction f,double[] steps) {
    parents.add(f);
    // steps must be set before refresh, because refresh passes steps[i] to each operator.
    this.steps=steps;
    refresh();
  }

  public int arity() {
    return 1;
  }

  public boolean canOperate(INode[] operands) {
    return true;
  }

  public double[] geval(double[] x) {    // scalar functions only
    double[] ret=new double[x.length];
    IFunction f=(IFunction)parents.get(0);
    // This single shared value at x serves as f0 in every forward quotient (f(x+h*e_i)-f0)/h.
    double f0=f.eval(x);
    for(int i=0;i<ret.length;++i) {
      ret[i]=der[i].eval(x,f0);
    }
    return ret;
  }

  public IFunction der(int rangeDim, int[] domainDims) {
    if(der[rangeDim]!=null) return der[rangeDim].der(domainDims);
    else return null;
  }

  public boolean canDifferentiate(int rangeDim,int[] domainDims) {
    // Forward-difference operators report canDifferentiate as false, so this returns false for any
    // filled slot.
    if(der[rangeDim]!=null) return der[rangeDim].canDifferentiate(0,domainDims);
    else return false;
  }

  protected void refresh() {
    IFunction f=(IFunction)parents.get(0);
    if(f == null) {
      der=null;
      return;
    }
    int dim=f.getDomain().dim();
    der=new OpForwDiffDer[dim];
    for(int i=0;i<dim;++i) {
      der[i]=new OpForwDiffDer(f,0,i);
      if(steps!=null) der[i].setEpsilon(steps[i]);
    }
    setDomain(new InfiniteDomain(f.getDomain().dim()));
  }
}
