/*
 * Holds a component array together with its geometry and a co- or contravariant flag; the flag is
 * true only when the constructor's coOrContra equals CO, so any other value marks the vector
 * contravariant.
 */
package seed.digeom;

/**
 * Very lightweight vector, stored as a bunch of numbers
 */
public class Vector {

	public static int CO=1, CONTRA=2;
	double[] comp;
	boolean isCo=true;
	IGeometry geometry;

	public Vector(double[] tuple, IGeometry geometry, int coOrContra)
	{
		this(tuple, geometry, null, coOrContra);
	}
	public Vector(double x1, double x2, IGeometry geometry, int coOrContra)
	{
		this(x1, x2, null, geometry, coOrContra);
	}
	
	public Vector(double x1, double x2, double x3, IGeometry geometry, double[] pos,int coOrContra)
	{
		comp = new double[]{x1,x2,x3};
		this.isCo = (coOrContra==CO);
		this.geometry = geometry;
	}
	
	/**
	 * The tuple array is stored without copying, so changes made through getComponents or through
	 * the caller's array affect each other.
	 */
	public Vector(double[] tuple, IGeometry geometry, double[] pos,int coOrContra)
	{
		comp = tuple;
		this.isCo = (coOrContra==CO);
		this.geometry = geometry;
	}
	
	
	public Vector(double x1, double x2, double[] pos,IGeometry geometry, int coOrContra)
	{
		comp = new double[]{x1,x2};
		this.isCo = (coOrContra==CO);
		this.geometry = geometry;
	}
	
	public boolean isCo()
	{
		return isCo;
	}
	public boolean isContra()
	{
		return !isCo;
	}
	
	public IGeometry getGeometry()
	{
		return geometry;
	}

	public double[] getComponents()
	{
		return comp;
	}
	
	/**
	 * Dimension is the component count; for example, it is 3 for the three-value constructor.
	 */
	public int dim()
	{
		return comp.length;
	}
	
	public double magnitude()
	{
		return Double.NaN;
	}
}
