/*
 * Numerically estimates a second partial derivative of one output component of the wrapped
 * function, using central finite differences with step epsilon. The constructor stores the
 * function as the only parent and packs the output index and two input indices into args, and eval
 * unpacks them. eval perturbs the caller's x in place, samples the parent several times, then puts
 * the original coordinates back before returning. geval wraps that scalar in a one-element array.
 * No symbolic derivative is offered: der returns null and canDifferentiate returns false.
 */
package seed.digeom.operators.function;

import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;

/** There is no derivative for this function! */
public class OpCentrDiff2Der extends OpFunc {

  /**
   * Step h used on both axes; the mixed formula passes it as both dx and dy.
   */
  double epsilon = 0.000001d;

  public OpCentrDiff2Der(IFunction f,int rangeDim,int domainDim1,int domainDim2) {
    parents.add(f);
    setArguments(new Object[]{new Integer(rangeDim),new Integer(domainDim1),new Integer(domainDim2)});
    // The declared domain dimension is fixed at 1, whatever the dimension of f.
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
    int domainDim1=((Integer)args[1]).intValue();
    int domainDim2=((Integer)args[2]).intValue();

    // Equal axes give the pure second derivative from three samples at x-h, x and x+h along that
    // axis.
    if (domainDim1==domainDim2) {
      double xsave1=x[domainDim1];
      x[domainDim1]=xsave1-epsilon;
      double f0=(f.geval(x))[rangeDim];
      x[domainDim1]=xsave1;
      double f1=(f.geval(x))[rangeDim];
      x[domainDim1]=xsave1+epsilon;
      double f2=(f.geval(x))[rangeDim];
      x[domainDim1]=xsave1;
      return der2(f0,f1,f2,epsilon);
    } else {
      // Distinct axes give the mixed derivative from four corner samples at (±h, ±h).
      double xsave1=x[domainDim1];
      double xsave2=x[domainDim2];

      x[domainDim1]=xsave1-epsilon;
      x[domainDim2]=xsave2-epsilon;
      double fll=(f.geval(x))[rangeDim];

      x[domainDim1]=xsave1+epsilon;
      x[domainDim2]=xsave2-epsilon;
      double fhl=(f.geval(x))[rangeDim];

      x[domainDim1]=xsave1-epsilon;
      x[domainDim2]=xsave2+epsilon;
      double flh=(f.geval(x))[rangeDim];

      x[domainDim1]=xsave1+epsilon;
      x[domainDim2]=xsave2+epsilon;
      double fhh=(f.geval(x))[rangeDim];

      x[domainDim1]=xsave1;
      x[domainDim2]=xsave2;
      return der2m(fll,fhl,flh,fhh,epsilon,epsilon);
    }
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

  private double der2m(double fll,double fhl,double flh,double fhh,double dx,double dy) {
    // For f=x*y at (1,1) with h=0.1: fhh=1.21, flh=0.99, fhl=0.99, fll=0.81, so
    // (1.21-0.99-0.99+0.81)/(4*0.01) = 0.04/0.04 = 1.
    return (fhh-flh-fhl+fll)/(4.d*dx*dy);
  }

  private double der2(double f0,double f1, double f2,double dx) {
    // For f=t^2 at t=1 with h=0.1: (1.21 - 2*1 + 0.81)/0.01 = 2.
    return (f2-(2.d*f1)+f0)/(dx*dx);
  }
}
