package seed.digeom;

/**
 * A named attribute with a user-change flag; listeners hear about each change.
 */
public interface IAttribute {
	
	public void setAttributeName(String name);
	
	public String getAttributeName();
	
	public void setAllowUserChange(boolean allow);
	
	public boolean getAllowUserChange();
	
	/**
	 * An attribute will notify its listeners immediately after a change is
	 * made.
	 * 
	 */
	public void addListener(IAttributeListener listener);

	public void removeListener(IAttributeListener listener);

}
