package seed.digeom;

public interface IDomain {

	public int dim();

	/**
	 * First-pass default implementation is -infinity////+infinity.
	 * 
	 * @return
	 */
	public double[][] getRectangularBounds();

	public void setRectangularBounds(double[][] bounds);

	/**
	 * Convex bounds giving more precise domains of definition.
	 * 
	 * @return
	 */
	public double[][] getSoftBounds();

	/**
	 * Set the soft bounds explicitly.
	 * 
	 * @param bounds
	 */
	public void setSoftBounds(double[][] bounds);

	public IType[] getTypes();

	public IType getType(int dim);

	/**
	 * Returns null when no axis has that name.
	 */
	public IType getType(String name);

	/**
	 * Returns a new domain consisting of the intersection of this domain and the
	 * specified domain.
	 * 
	 * @param domain
	 * @return
	 */
	public IDomain intersection(IDomain domain);

	/**
	 * Returns a copy of this domain.
	 * 
	 * @return
	 */
	public IDomain copy();

}
