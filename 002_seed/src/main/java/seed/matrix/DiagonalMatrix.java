/*
 * Represents a square matrix by its diagonal alone, one value per row, on top of the tridiagonal
 * layout with both off-diagonal counts set to zero.
 */
package seed.matrix;

public class DiagonalMatrix extends TridiagonalMatrix {
	protected DiagonalMatrix() {
		numLowerDiagonals=0;
		numUpperDiagonals=0;
	}
	/**
	 * The given array is stored as is rather than copied, and its length sets both dimensions.
	 */
	public DiagonalMatrix(double[] values) {
		numLowerDiagonals=0;
		numUpperDiagonals=0;
		this.values = values;
		this.numRows = values.length;
		this.numCols = values.length;
	}
	@Override
	public Matrix copy() {
		return super.copy();
	}
	@Override
	public int index(int row, int col) {
		// Off-diagonal positions have no storage slot, so they give -1; on the diagonal the row
		// number is the slot in values.
		if (row != col) return -1;
		return row;
	}
	@Override
	public boolean isSettable(int row, int col) {
		if (row == col) {
			return true;
		} else {
			return false;
		}
	}
	@Override
	public Matrix transpose() {
		return copy();
	}
	/**
	 * A diagonal matrix equals its own transpose, so this returns the same object unchanged.
	 */
	public Matrix transposeEquals() {
		return this;
	}
	@Override
	public DiagonalMatrix diag() {
		return (DiagonalMatrix)copy();
	}
	/** Returns values in the matrix as a two-dimensional array of doubles. */
	public double[][] toArray() {
		double[][] ret = new double[numRows][numRows];
		for (int i=0; i < numRows; i++) {
			ret[i][i] = values[i];
		}
		return ret;
	}
	@Override
	public boolean isSquare() {
		return true;
	}
}
