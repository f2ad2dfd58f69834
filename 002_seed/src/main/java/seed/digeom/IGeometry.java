package seed.digeom;

/**
 * This interface outlines minimal calls most important to typing. Providing implementation
 * basis classes seems a little wasteful (since implementations of arbitrary sets will probably
 * be quite unique).
 * 
 */
public interface IGeometry {

	/* Geometry and chart management */
	
	public IGeometry getReference();

	/**
	 * This method defines the names of the coordinate axes of a particular chart. It should be
	 * less important, possibly only useful when creating domains.
	 * @return
	 */
	public IType[] getTypes();
	
	/**
	 * A friendly name that you might give the geometry. Not required by any calls currently 
	 * implemented.
	 * @return
	 */
	public String getGeometryName();

	/* Calculating transformations */

	public Vector back(Vector v, int newType);

	public Vector forward(Vector v, int newType);

	public Vector[] coBasis(Vector pos, int newType);

	public Vector[] contraBasis(Vector pos, int newType);
	
	/**
	 * Returns the matrix that would convert a position vector of the given type in this geometry
	 * into the type specified.
	 */

	public double[][] metric(Vector pos, int newType);

	public double jacobian(Vector pos);

	public int dim();

}
