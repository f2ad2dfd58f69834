package seed.digeom;

/**
 * 
 * Type system for vector spaces/manifolds.
 * <p>
 * Domains are uniquely typed because of the deep semantic structure differences
 * with even similar domains (for example {homogeneous 2-simplex} and {plane
 * \subset three space}).
 * 
 * 
 */
public interface IType {

	/**
	 * In terms of ordering, types with the name are ordered in the same direction
	 * the dimensions are ordered.
	 * 
	 * @return
	 */
	public String getName();

	/**
	 * This operation changes the order of the axes and their names.
	 * 
	 * @param name
	 */
	public void setName(String name);

	/**
	 * RectangularDomain deep-copies its axes through this, so it must return a separate object.
	 */
	public IType copy();

}
