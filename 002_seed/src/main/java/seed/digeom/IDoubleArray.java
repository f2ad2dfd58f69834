package seed.digeom;

/**
 * A node delivering an array of doubles rather than a single value.
 */
public interface IDoubleArray extends INode {
	
	/**
	 * Evaluate the value of this value node. Should be idempotent
	 * (deterministic) at any particular instant. This method may be called
	 * by derivative functions many more times than the value changes.
	 * 
	 */
	public double[] eval();
	

}
