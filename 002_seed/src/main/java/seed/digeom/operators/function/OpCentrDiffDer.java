/*
 * Stores one function as its only parent and, on eval, estimates the derivative of output
 * component args[0] along input axis args[1]. It samples the parent at two points and restores x
 * before returning.
 */
package seed.digeom.operators.function;

import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;

/** There is no derivative for this function!
 *  <br><br>
 *  This operator computes the derivative using the central difference quotients. 
 *  The step value can be changed with setEpsilon.
 */
public class OpCentrDiffDer extends OpFunc {
  
  /**
   * Half-width of the symmetric interval; the quotient divides by twice this value.
   */
  double epsilon=0.000001d;

  public OpCentrDiffDer(IFunction f,int rangeDim,int domainDim) {                
    parents.add(f);
    setArguments(new Object[]{new Integer(rangeDim),new Integer(domainDim)});
    setDomain(new InfiniteDomain(1));
  }

  public int arity() {
    return 1;
  }

  public boolean canOperate(INode[] operands) {    
    return true;
  }

  public double[] geval(double[] x) {
    return new double[]{eval(x)};
  }

  public double eval(double[] x) {
    IFunction f=(IFunction)parents.get(0);    
    int rangeDim=((Integer)args[0]).intValue();
    int domainDim=((Integer)args[1]).intValue();
    // The caller's array is modified during the two samples, so the original coordinate is saved
    // here.
    double xsave=x[domainDim];    
    x[domainDim]=xsave-epsilon;    
    double f0=(f.geval(x))[rangeDim];    
    x[domainDim]=xsave+epsilon;    
    double f1=(f.geval(x))[rangeDim];
    // For f=t^2 at t=3 with h=0.001: (9.006001 - 8.994001)/0.002 = 6.
    double ret=(f1-f0)/(2.d*epsilon);
    x[domainDim]=xsave;    
    return ret;
  }  

  protected void refresh() {} // no internal structure

  public IFunction der(int rangeDim,int[] domainDims) {
    return null;
  }
    
  public void setEpsilon(double epsilon) {
    this.epsilon=epsilon;
  }

  public double getEpsilon() {
    return epsilon;
  }  

  public boolean canDifferentiate(int rangeDim,int[] domainDims) {return false;}
}
