/*
 * Forms the pointwise sum of two functions. geval adds the outputs component by component, while
 * der and slice apply themselves to both parents and wrap the two results in a new sum node.
 */
package seed.digeom.operators.function;

import seed.digeom.IDoubleValue;
import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;

public class OpFuncAdd extends OpFunc {

  public OpFuncAdd(IFunction n1,IFunction n2) {
    parents.add(n1); parents.add(n2);
    // The domain dimension is taken from the first operand only.
    setDomain(new InfiniteDomain(n1.getDomain().dim()));
  }

  public int arity() {return 2;}

  /**
   * Accepts two functions with equal domain dimension, or one function and an IDoubleValue in
   * either order. The constructor itself only takes two IFunction arguments.
   */
  public boolean canOperate(INode[] operands) {
    if(operands.length != arity()) return false;
    if((operands[0] instanceof IFunction) && (operands[1] instanceof IFunction)) {
      IFunction f1=(IFunction)operands[0],f2=(IFunction)operands[1];
      if(f1.getDomain().dim() == f2.getDomain().dim()) return true;
      return false;
    } else if((operands[0] instanceof IFunction) && (operands[1] instanceof IDoubleValue)) {
      return true;  
    } else if((operands[0] instanceof IDoubleValue) && (operands[1] instanceof IFunction)) {
      return true;  
    }
    return false;
  }

  public double[] geval(double[] x) {
    double[] t1=((IFunction)parents.get(0)).geval(x),
    t2=((IFunction)parents.get(1)).geval(x);
    // The sum is written into t1, the array returned by the first parent, and the loop runs over
    // t1's length, so t2 must be at least that long. Example: {1,2} plus {3,4} gives {4,6}.
    for(int i=0;i<t1.length;++i) t1[i]+=t2[i];
    return t1;
  }  

  public IFunction der(int rangeDim,int[] domainDims) {
    IFunction f1=(IFunction)parents.get(0),f2=(IFunction)parents.get(1);
    // Uses linearity: (f1+f2)' = f1' + f2' for the same output component and axes.
    return new OpFuncAdd(f1.der(rangeDim,domainDims), f2.der(rangeDim,domainDims));
  }

  public IFunction slice(double[] x,int[] dims) {
    IFunction f1=(IFunction)parents.get(0),f2=(IFunction)parents.get(1);
    return new OpFuncAdd(f1.slice(x,dims), f2.slice(x,dims));
  }

  protected void refresh() {} // no internal structure

  public boolean canDifferentiate(int rangeDim,int[] domainDims) {return true;}

}
