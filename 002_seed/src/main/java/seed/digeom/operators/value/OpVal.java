/*
 * Abstract base for operator nodes whose value is a double. It holds the operator name, operand
 * array and argument array set through the accessors, and getResult hands back the node itself, so
 * the operator serves as its own value.
 */
package seed.digeom.operators.value;

import seed.digeom.IDoubleValue;
import seed.digeom.INode;
import seed.digeom.IOperator;
import seed.digeom.Node;

public abstract class OpVal extends Node implements IDoubleValue, IOperator {

  @Override
  public String getOperatorName() {
    return operatorName;
  }

  String operatorName;
  INode[] operands;
  Object[] args;

  @Override
  public Object getResult() {
    return this;
  }

  @Override
  public INode[] getOperands() {
    return operands;
  }

  @Override
  public void setOperands(INode[] operands) {
    this.operands = operands;
  }

  @Override
  public Object[] getArguments() {
    return args;
  }

  @Override
  public void setArguments(Object[] args) {
    this.args = args;
  }

  @Override
  public void setOperatorName(String operatorName) {
    this.operatorName = operatorName;

  }

}
