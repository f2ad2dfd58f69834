/*
 * Base for operators whose operands are the node's parent list: setOperands clears and refills
 * parents in order, getOperands copies them into a new array, and subclasses publish their output
 * through setResult.
 */
package seed.digeom;

public abstract class Operator extends Node implements IOperator {

	Object[] args;
	Object result;
	String operatorName = "";

	@Override
	public Object[] getArguments() {
		return args;
	}

	@Override
	public INode[] getOperands() {
		INode[] ret = new INode[parents.size()];
		parents.toArray(ret);
		return ret;
	}

	@Override
	public String getOperatorName() {
		return operatorName;
	}

	@Override
	public Object getResult() {
		return result;
	}

	protected void setResult(Object result) {
		this.result = result;
	}

	@Override
	public void setArguments(Object[] args) {
		this.args = args;

	}

	@Override
	public void setOperands(INode[] operands) {
		// Clearing first means the new array fully replaces earlier operands instead of being
		// appended to them.
		parents.clear();
		for (int i = 0; i < operands.length; i++)
			parents.add(operands[i]);
	}

	@Override
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

}
