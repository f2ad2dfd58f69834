package seed.digeom;

/**
 * This class provides an abstract implementation of a vector geometry.
 * <p>
 * A vector geometry consists at its root of a set of charts. Charts are
 * references, so you cannot transform from a chart into another non-reference
 * chart.
 * <p>
 * Charts have a specific name.
 * 
 * 
 */
public abstract class Geometry implements IGeometry {

	/**
	 * Null until a subclass calls setReference.
	 */
	protected IGeometry ref;

	protected IType[] types;

	public Geometry() {
	}

	@Override
	public IGeometry getReference() {
		return ref;
	}

	protected void setReference(IGeometry ref) {
		this.ref = ref;
	}
	// transformation methods are implemented in derived

	// classes

	@Override
	public IType[] getTypes() {
		// Returns the stored array itself, not a copy; null if a subclass never sets it.
		return types;
	}

	protected String geometryName;

	public String getGeometryName() {
		return geometryName;
	}

}
