/*
 * Stores every element of a matrix in the flat values array in column-major order, so the whole of
 * column c sits at positions c*numRows to c*numRows+numRows-1. Get, set and submatrix all find
 * elements through index, and every element can be set.
 */
package seed.matrix;

public class DenseMatrix extends Matrix {

	/**
	 * Copies a row-major 2D array into column-major storage; the column count comes from the first
	 * row, so at least one row is needed.
	 */
	public DenseMatrix(double[][] matrix) {
		super();
		this.numRows = matrix.length;
		this.numCols = matrix[0].length;
		int size = numRows * numCols;
		this.values = new double[size];
		for (int i = 0; i < numRows; i++) {
			for (int j = 0; j < numCols; j++) {
				values[index(i, j)] = matrix[i][j];
			}
		}
	}

	public DenseMatrix(int numRows, int numCols) {
		super();
		this.numRows = numRows;
		this.numCols = numCols;
		int size = numRows * numCols;
		this.values = new double[size];
	}

	/**
	 * The given array becomes the storage itself, so later writes through either reference are
	 * shared.
	 */
	public DenseMatrix(int numRows, int numCols, double[] flatArray) {
		super();
		this.numRows = numRows;
		this.numCols = numCols;
		int size = numRows * numCols;
		if (flatArray.length != size) {
			throw new RuntimeException("flatArray.length != numRows*numCols: " + flatArray.length + " != " + numRows
					+ "*" + numCols);
		}
		this.values = flatArray;
	}

	protected DenseMatrix() {

	}

	@Override
	public Matrix copy() {
		return copyBasics();
	}

	@Override
	public void setFlatArray(double[] values) {
		if (values.length != numRows * numCols) {
			throw new RuntimeException(
					"Number of elements in the array has to be numRows*numCols (" + numRows + "*" + numCols + ")");
		}
		this.values = values;
	}

	@Override
	public DenseMatrix toDenseMatrix() {
		// Returns this object, not a copy, so changes to the result alter this matrix.
		return this;
	}

	@Override
	public int index(int row, int col) {
		// In a 3x2 matrix, element (2,1) is at 2 + 1*3 = 5.
		return row + col * numRows;
	}

	@Override
	public boolean isSettable(int row, int col) {
		return true;
	}

	@Override
	public double get(int row, int col) {
		return values[index(row, col)];
	}

	@Override
	public void set(int row, int col, double value) {
		values[index(row, col)] = value;
	}

	/**
	 * Copies the nRows x nCols submatrix starting at (row0, col0).
	 * 
	 * @param row0
	 * @param col0
	 * @param nRows
	 * @param nCols
	 * @return
	 */
	public DenseMatrix submatrix(int row0, int col0, int nRows, int nCols) {
		double[] retFlat = new double[nRows * nCols];
		for (int c = 0; c < nCols; c++) {
			// Each submatrix column is one contiguous run in column-major storage, so one
			// arraycopy per column suffices; for row0=1, col0=0, nRows=2 in a 3-row matrix, column
			// 0 copies values[1..2].
			System.arraycopy(values, index(row0, col0 + c), retFlat, c * nRows, nRows);
		}
		return new DenseMatrix(nRows, nCols, retFlat);
	}

}
