package seed.digeom;

/**
 * It is extended by parameter typed nodes as well as anything that can deliver
 * a real value.
 * <p>
 * Value nodes are the leaves (bar constant nodes) of the computation tree. They
 * have no computation operations, just a way to update their value.
 * 
 */
public interface IVectorValue extends INode {
	
	
	/**
	 * Evaluate the value of this value node. Should be idempotent
	 * (deterministic) at any particular instant. This method may be called
	 * by derivative functions many more times than the value changes.
	 * 
	 */
	public Vector eval();

	
}
