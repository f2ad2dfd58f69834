package seed.digeom.operators.function;

import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;

/** There is no derivative for this function!
 *  <br><br>
 *  This operator computes the derivative using the forward difference quotients. 
 *  The step value can be changed with setEpsilon.
 */
public class OpForwDiffDer extends OpFunc {

  double epsilon=0.000001d;
  double lastf;

  public OpForwDiffDer(IFunction f,int rangeDim,int domainDim) {                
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
    double xsave=x[domainDim];    
    // f0 must be taken at the unperturbed x, before the coordinate is shifted.
    double f0=(f.geval(x))[rangeDim];  
    x[domainDim]=xsave+epsilon;    
    double f1=(f.geval(x))[rangeDim];
    // This is a one-sided quotient. Example for f=x^2 at x=1 with eps=0.1: (1.21-1)/0.1 = 2.1,
    // whereas the central quotient gives exactly 2.
    double ret=(f1-f0)/epsilon;
    x[domainDim]=xsave;           
    return ret;
  }  

  protected void refresh() {} // no internal structure

  /** f0 is the already known function value at x. */
  public double eval(double[] x,double f0) {
    // This saves one call to f. f0 must be the rangeDim value of f at this same x, or the quotient
    // is off by the mismatch divided by epsilon.
    IFunction f=(IFunction)parents.get(0);    
    int rangeDim=((Integer)args[0]).intValue();
    int domainDim=((Integer)args[1]).intValue();
    double xsave=x[domainDim];        
    x[domainDim]=xsave+epsilon;    
    double f1=(f.geval(x))[rangeDim];
    double ret=(f1-f0)/epsilon;
    x[domainDim]=xsave;           
    return ret;
  }  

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
