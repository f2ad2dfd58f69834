package seed.digeom;

/*
 * An operator is a component that given some arguments and some named inputs, acts on the
 * inputs repeatedly to give some outputs. There are two major ways it can be in non-evaluated
 * state:
 * 1) Inputs may be missing
 * 2) Operator arguments may be missing
 * 
 * One place to uniquely store this information, so that calls may be made on the operator
 * to evaluate and get the relevant information. This may be through whatever means it chooses,
 * for example a one-off way, generics type safety after the first time hopefully, implementing
 * some internal interface.
 * 
 * Nodes are allowed to export interfaces that they can be seen as.
 * 
 * Specifying the interface for this node requires only that there be a fixed arity of results and
 * operands. If we specify that here, then operator nodes may be used in a variety of contexts.
 */
public interface IOperator extends INode{

	public String getOperatorName();
	public void setOperatorName(String name);
	
	/**
	 * The result type depends on the operator, so callers cast it; null until it is set.
	 */
	public Object getResult();
	
	/**
	 * The operands are the node's parent nodes in argument order; Operator returns them as a new
	 * array.
	 */
	public INode[] getOperands();
	
	public void setOperands(INode[] operands);

	/**
	 * Arguments configure the operator itself, separate from the operand nodes it acts on.
	 */
	public Object[] getArguments();
	
	public void setArguments(Object[] args);

	public int arity();

	public boolean canOperate(INode[] operands);

}
