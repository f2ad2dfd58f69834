package seed.digeom;

/**
 * A typed parameter that also supplies a likelihood through pdf().
 */
public interface IParameterType extends IType, IProbabalisticNode {
	/**
	 * Returns True of the node is free to vary, false otherwise
	 */
	public boolean isFree();
	
	/**
	 * Sets whether the node is free to vary 
	 * @param free
	 */
	public void setFree(boolean free);
}
