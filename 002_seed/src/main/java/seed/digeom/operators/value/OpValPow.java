/*
 * Raises one double-valued node to the power of another, both kept as operands and parents.
 */
package seed.digeom.operators.value;

import seed.digeom.IDoubleValue;
import seed.digeom.INode;

public class OpValPow extends OpVal {

  public OpValPow(IDoubleValue n1, IDoubleValue n2) {
    operands = new INode[] { n1, n2 };
    parents.add(n1);
    parents.add(n2);
  }

  @Override
  public double eval() {
    // Parent 0 is the base and parent 1 the exponent: 2 and 3 give 8.
    return Math.pow(((IDoubleValue) parents.get(0)).eval(), ((IDoubleValue) parents.get(1)).eval());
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
