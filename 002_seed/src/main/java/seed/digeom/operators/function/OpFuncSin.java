/*
 * Applies sine to every output component of a single parent. der builds cos(f)*f' for the first
 * axis and differentiates that tree again for each further axis.
 */
package seed.digeom.operators.function;

import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;

public class OpFuncSin extends OpFunc {

  public OpFuncSin(IFunction f) {    
    // The node registers itself as a child of f as well as keeping f as its parent.
    f.children().add(this);
    parents.add(f);
    setDomain(new InfiniteDomain(f.getDomain().dim()));
  }

  public int arity() {
    return 1;
  }

  public boolean canOperate(INode[] operands) {
    return true;
  }

  public double[] geval(double[] x) {
    IFunction f=(IFunction)parents.get(0);
    double[] res=f.geval(x);
    // The array returned by the parent is overwritten in place and returned.
    for(int i=0;i<res.length;++i) res[i]=Math.sin(res[i]);
    return res;
  }

  public IFunction der(int rangeDim,int[] domainDims) {
    IFunction f=(IFunction)parents.get(0);
    // Example: for f=2x this builds cos(2x)*2.
    IFunction ret=new OpFuncMul(new OpFuncCos(f), f.der(rangeDim,domainDims[0]));
    for(int i=1;i<domainDims.length;++i) ret=ret.der(0, domainDims[i]);
    return ret;
  }
  
  protected void refresh() {} // no internal structure

  public boolean canDifferentiate(int rangeDim,int[] domainDims) {return true;}

}
