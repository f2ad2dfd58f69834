/*
 * Sums two double-valued nodes, each recorded both as an operand and as a parent.
 */
package seed.digeom.operators.value;

import seed.digeom.IDoubleValue;
import seed.digeom.INode;

public class OpValAdd extends OpVal {

  /**
   * Operand and parent order match, so eval's parents 0 and 1 are n1 and n2.
   */
  public OpValAdd(IDoubleValue n1, IDoubleValue n2) {
    operands = new INode[] { n1, n2 };
    parents.add(n1);
    parents.add(n2);
  }

  @Override
  public double eval() {
    return ((IDoubleValue) parents.get(0)).eval() + ((IDoubleValue) parents.get(1)).eval();
  }

  @Override
  public int arity() {
    return 2;
  }

  @Override
  public boolean canOperate(INode[] operands) {
    // Only the operand count is checked, not the operand types.
    if (operands.length != arity()) {
      return false;
    }
    return true;
  }

}
