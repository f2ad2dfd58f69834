/*
 * Domain of a given dimension with no finite limits: rectangular bounds default to minus and plus
 * infinity on every axis, while types, intersection and copy are left unset and return null.
 */
package seed.digeom;

public class InfiniteDomain implements IDomain {
	int dim;
	double[][] bounds = null;
	double[][] softBounds = null;

	public InfiniteDomain(int dim) {
		this.dim = dim;
	}

	@Override
	public int dim() {
		return dim;
	}

	@Override
	public double[][] getRectangularBounds() {
		// Bounds are built on the first request and then cached, so later calls return the same
		// array until setRectangularBounds replaces it.
		if (bounds == null) {
			bounds = new double[dim][2];
			for (int i = 0; i < dim; i++) {
				bounds[i][0] = Double.NEGATIVE_INFINITY;
				bounds[i][1] = Double.POSITIVE_INFINITY;
			}
		}

		return bounds;
	}

	@Override
	public void setRectangularBounds(double[][] bounds) {
		this.bounds = bounds;
	}

	@Override
	public double[][] getSoftBounds() {
		return softBounds;
	}

	@Override
	public void setSoftBounds(double[][] bounds) {
		softBounds = bounds;
	}

	@Override
	public IType[] getTypes() {
		// infinite domains have no names
		return null;
	}

	@Override
	public IType getType(int dim) {
		return null;
	}

	@Override
	public IType getType(String name) {
		return null;
	}

	@Override
	public IDomain intersection(IDomain domain) {
		return null;
	}

	@Override
	public IDomain copy() {
		return null;
	}
}
