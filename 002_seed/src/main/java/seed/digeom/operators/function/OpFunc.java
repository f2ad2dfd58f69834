/*
 * Base class for function-valued operator nodes. Operands are held in the inherited parents list
 * and extra parameters in args. setOperands replaces every parent and then calls the subclass
 * refresh, so that any state derived from the parents can be rebuilt.
 */
package seed.digeom.operators.function;

import seed.digeom.Function;
import seed.digeom.INode;
import seed.digeom.IOperator;

public abstract class OpFunc extends Function implements IOperator {

  Object[] args;
  Object result;

  String operatorName="";

  public Object[] getArguments() {
    return args;
  }

  public INode[] getOperands() {
    INode[] ret=new INode[parents.size()];
    // Because the target array has exactly the right size, toArray fills that array and returns
    // it.
    return parents.toArray(ret);
  }

  public String getOperatorName() {
    return operatorName;
  }

  public Object getResult() {
    return result;
  }

  protected void setResult(Object result) {
    this.result=result;
  }

  public void setArguments(Object[] args) {
    this.args=args;
  }

  public void setOperands(INode[] operands) {
    parents.clear();
    for (int i=0;i<operands.length;++i) parents.add(operands[i]);
    // refresh must run after the parents change, because some subclasses cache objects built from
    // parent 0.
    refresh();
  }

  public void setOperatorName(String operatorName) {
    this.operatorName=operatorName;
  }

  protected abstract void refresh();

}
