/*
 * Forms the pointwise product of two functions. The second constructor wraps a scalar value in a
 * constant function, so geval, der and slice can treat both parents as functions. der applies the
 * product rule for the first axis and then differentiates the resulting tree along each further
 * axis. slice slices both factors and multiplies the results.
 */
package seed.digeom.operators.function;

import seed.digeom.IDoubleValue;
import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;
import seed.digeom.functions.FuncConst;

public class OpFuncMul extends OpFunc {

  public OpFuncMul(IFunction n1,IFunction n2) {
    parents.add(n1); parents.add(n2);
    // The domain dimension is taken from the first function.
    setDomain(new InfiniteDomain(n1.getDomain().dim()));
  }
  
  /**
   * The value takes part as a constant function, over the domain of the function operand.
   */
  public OpFuncMul(IDoubleValue n1,IFunction n2) {
    // The domain comes from the function operand, because the constant has no dimension of its
    // own.
    parents.add(new FuncConst(n1)); parents.add(n2);    
    setDomain(new InfiniteDomain(n2.getDomain().dim()));
  }

  public int arity() {return 2;}

  public boolean canOperate(INode[] operands) {
    // The same rule as for the sum node: two functions of equal dimension, or one function and a
    // value in either order.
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
    // The product is written in place into the first parent's array. Example: {2,3} times {4,5}
    // gives {8,15}.
    for(int i=0;i<t1.length;++i) t1[i]*=t2[i];
    return t1;
  }  

  public IFunction der(int rangeDim,int[] domainDims) {
    // (f1*f2)'=f1'*f2+f1*f2'
    IFunction f1=(IFunction)parents.get(0),f2=(IFunction)parents.get(1);
    // Example: for f1=x and f2=x this builds x*1 + 1*x, which evaluates to 2x.
    IFunction ret=new OpFuncAdd(new OpFuncMul(f1, f2.der(rangeDim,domainDims[0])),
                                new OpFuncMul(f1.der(rangeDim,domainDims[0]), f2));
    // Later axes always differentiate output 0 of the tree built so far. rangeDim is used only in
    // the first step.
    for(int i=1;i<domainDims.length;++i) ret=ret.der(0, domainDims[i]);
    return ret;
  }

  public IFunction slice(double[] x,int[] dims) {
    IFunction f1=(IFunction)parents.get(0),f2=(IFunction)parents.get(1);    
    IFunction ret=new OpFuncMul(f1.slice(x,dims), f2.slice(x,dims));    
    return ret;
  }

  protected void refresh() {} // no internal structure
  
  public boolean canDifferentiate(int rangeDim,int[] domainDims) {return true;}
}
