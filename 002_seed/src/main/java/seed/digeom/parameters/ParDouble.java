/*
 * Holds one fixed double as a parameter node that is neither free nor probabilistic, and eval
 * returns the stored value.
 */
package seed.digeom.parameters;

import seed.digeom.IDoubleValue;
import seed.digeom.IParameterType;
import seed.digeom.IType;
import seed.digeom.Node;

public class ParDouble extends Node implements IParameterType, IDoubleValue {

  /**
   * The no-argument form leaves the value at 0.
   */
  public ParDouble() {
    super();
  }

  public ParDouble(double value) {
    super();
    this.value = value;
  }

  @Override
  public boolean isFree() {
    return false;
  }

  /**
   * The flag is ignored, so isFree keeps returning false.
   */
  @Override
  public void setFree(boolean free) {

  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public void setName(String name) {

  }

  @Override
  public IType copy() {
    return null;
  }

  @Override
  public double eval() {
    return value;
  }

  /**
   * Set only by the constructor; no method here changes it.
   */
  double value = 0;

  @Override
  public double pdf() {
    return 0;
  }

  @Override
  public boolean isProbabalistic() {
    return false;
  }


}
