/*
 * Approximates the gradient of a scalar function with one central-difference operator per input
 * axis, each optionally given its own step. Each call to geval costs two parent evaluations per
 * axis.
 */
package seed.digeom.operators.function;

import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;

public class OpFuncGradCentrDiff extends OpFunc {

  OpCentrDiffDer[] der;
  /**
   * When step is given it needs at least one entry per domain axis, because refresh indexes it by
   * axis.
   */
  double[] step; // steps sizes for each dimension

  public OpFuncGradCentrDiff(IFunction f) {
    this(f,null);
  }

  public OpFuncGradCentrDiff(IFunction f,double[] step) {
    parents.add(f);
    // The step must be assigned before refresh, since refresh reads it to configure each per-axis
    // operator.
    this.step=step;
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
    for(int i=0;i<ret.length;++i) {
      ret[i]=der[i].eval(x);
    }
    return ret;
  }

  public IFunction der(int rangeDim, int[] domainDims) {
    if(der[rangeDim]!=null) return der[rangeDim].der(domainDims);
    else return null;
  }

  public boolean canDifferentiate(int rangeDim,int[] domainDims) {
    // The per-axis operators report canDifferentiate as false, so this returns false whether or
    // not the slot is filled.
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
    der=new OpCentrDiffDer[dim];
    for(int i=0;i<dim;++i) {
      // Each operator takes output 0 of f along axis i.
      der[i]=new OpCentrDiffDer(f,0,i);
      if(step != null) der[i].setEpsilon(step[i]);
    }
    setDomain(new InfiniteDomain(f.getDomain().dim()));
  }
}
