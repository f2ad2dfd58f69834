/*
 * Wraps a function so that it is evaluated in rescaled coordinates. Callers pass xnew = scale*x +
 * offset, and geval maps it back component by component with (xnew-offset)/scale before calling
 * the parent. transform and transformBack, and their single-element forms, are inverses of each
 * other per component, so every scale entry must be nonzero. canDifferentiate only reports what
 * the parent reports.
 */
package seed.digeom.operators.function;

import seed.digeom.IFunction;
import seed.digeom.INode;
import seed.digeom.InfiniteDomain;

/** Applies a linear value transformation (scale&offset vectors) 
 * to a single input function. Differentiation is not implemented yet. */
public class OpFuncLinearTransform extends OpFunc {

  /**
   * Both arrays are stored by reference, and the setters replace them without copying. Their
   * length must cover every coordinate that is transformed.
   */
  double[] scale;
  double[] offset;

  public OpFuncLinearTransform(IFunction f,double[] scale,double[] offset) {    
    parents.add(f);
    this.scale=scale;
    this.offset=offset;
    // The domain dimension is copied from the wrapped function.
    setDomain(new InfiniteDomain(f.getDomain().dim()));
  }

  public int arity() {
    return 1;
  }

  public void setScale(double[] scale) {
    this.scale=scale;
  }

  public double[] getScale() {
    return scale;
  }

  public void setOffset(double[] offset) {
    this.offset=offset;
  }

  public double[] getOffset() {
    return offset;
  }

  public boolean canOperate(INode[] operands) {
    return true;
  }

  /** x vector is given in transformed space. not original space. */
  public double[] geval(double[] xnew) {    
    IFunction f=(IFunction)parents.get(0);
    // transformBack creates a new array, so the caller's xnew is never modified.
    return f.geval(transformBack(xnew));
  }

  public IFunction der(int rangeDim, int[] domainDims) {
    IFunction f=(IFunction)parents.get(0);
    // If the parent is differentiable this throws, and otherwise it returns null.
    if(f.canDifferentiate(rangeDim,domainDims)) {
      throw new RuntimeException("Not yet implemented!");
    }
    return null;
  }


  public double transformBackSingleElement(int idx,double xnew) {
    // With scale 2 and offset 1, xnew=5 maps back to (5-1)/2 = 2, and transformSingleElement turns
    // 2 back into 2*2+1 = 5.
    return (xnew-offset[idx])/scale[idx];
  }
  
  public double[] transformBack(double[] xnew) {
    double[] x=new double[xnew.length];
    for(int i=0;i<x.length;++i) {
      x[i]=(xnew[i]-offset[i])/scale[i];
    }
    return x;
  }  
  
  public double transformSingleElement(int idx,double x) {
    return scale[idx]*x+offset[idx];
  }

  public double[] transform(double[] x) {
    double[] xnew=new double[x.length];
    for(int i=0;i<xnew.length;++i) {
      xnew[i]=scale[i]*x[i]+offset[i];
    }
    return xnew;
  }

  public boolean canDifferentiate(int rangeDim,int[] domainDims) {
    IFunction f=(IFunction)parents.get(0);
    return f.canDifferentiate(rangeDim,domainDims);
  }

  protected void refresh() {} // no internal structure
}
