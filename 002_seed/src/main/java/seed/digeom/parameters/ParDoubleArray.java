/*
 * Wraps a caller-supplied double array as a fixed parameter node that is not free. Eval hands back
 * that same array object, so changes made through either the caller's reference or the result are
 * seen by both.
 */
package seed.digeom.parameters;

import java.util.ArrayList;

import seed.digeom.IDoubleArray;
import seed.digeom.IInterfaceDefintion;
import seed.digeom.INode;
import seed.digeom.IParameterType;
import seed.digeom.IType;
import seed.digeom.Node;

public class ParDoubleArray extends Node implements IParameterType, IDoubleArray {

  @Override
  public ArrayList<INode> parents() {
    return null;
  }

  @Override
  public ArrayList<INode> children() {
    return null;
  }

  @Override
  public IInterfaceDefintion[] getInterfaceDefintions() {
    return null;
  }

  @Override
  public boolean canReplaceParent(INode current, INode suggested) {
    return false;
  }

  @Override
  public void replaceParent(INode current, INode suggested) {

  }

  double[] array;

  /**
   * The array is stored as given, without a copy.
   */
  public ParDoubleArray(double[] array) {
    this.array = array;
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
  public double pdf() {
    return 0;
  }

  /**
   * Returns the stored array itself, so writing into the result changes this parameter's value.
   */
  @Override
  public double[] eval() {
    return array;
  }

}
