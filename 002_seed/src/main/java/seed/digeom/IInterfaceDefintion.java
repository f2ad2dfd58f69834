package seed.digeom;

/**
 * Pairs a name with the Java type that a node can be seen as.
 */
public interface IInterfaceDefintion {
	
	public String getName();
	public void setName(String name);
	
	/**
	 * Returns the class for a type that is implemented from this node.
	 * @return
	 */
	public Class getInterfaceType();
	
	public void setInterfaceType(Class type);
}
