package seed.matrix;

import java.io.Serializable;

/**
 * Base of the matrix types. Dense storage is column-major in values, index(r,c) giving an
 * element's position there; the sparse types keep their own structure.
 */
public abstract class Matrix implements Serializable, Cloneable {

	protected int numRows, numCols;
	protected double[] values;

	public int getNumRows() {
		return numRows;
	}

	public int getNumCols() {
		return numCols;
	}

	public abstract double get(int row, int col);

	public abstract void set(int row, int col, double value);

	/**
	 * Position of (row,col) in values.
	 */
	public abstract int index(int row, int col);

	public abstract boolean isSettable(int row, int col);

	public abstract Matrix copy();

	/**
	 * A copy of this object with its own values array, where it has one; any further structure of
	 * a subclass, such as the blocks of a BlockSparseMatrix, is still shared and the subclass copies
	 * it.
	 */
	protected Matrix copyBasics() {
		try {
			Matrix ret = (Matrix) clone();
			if (values != null)
				ret.values = values.clone();
			return ret;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public double[] getFlatArray() {
		return values;
	}

	public void setFlatArray(double[] values) {
		this.values = values;
	}

	public DenseMatrix toDenseMatrix() {
		return toDense(false);
	}

	public Matrix transpose() {
		return toDense(true);
	}

	private DenseMatrix toDense(boolean transposed) {
		DenseMatrix ret = transposed ? new DenseMatrix(numCols, numRows) : new DenseMatrix(numRows, numCols);
		for (int c = 0; c < numCols; c++)
			for (int r = 0; r < numRows; r++)
				if (transposed)
					ret.set(c, r, get(r, c));
				else
					ret.set(r, c, get(r, c));
		return ret;
	}

	/**
	 * Transposes this matrix in place; this default suits the dense column-major storage.
	 */
	public Matrix transposeEquals() {
		values = transpose().getFlatArray();
		int tmp = numRows;
		numRows = numCols;
		numCols = tmp;
		return this;
	}

	/**
	 * The main diagonal.
	 */
	public DiagonalMatrix diag() {
		double[] d = new double[Math.min(numRows, numCols)];
		for (int i = 0; i < d.length; i++)
			d[i] = get(i, i);
		return new DiagonalMatrix(d);
	}

	/** Returns values in the matrix as a two-dimensional array of doubles, [row][col]. */
	public double[][] toArray() {
		double[][] ret = new double[numRows][numCols];
		for (int r = 0; r < numRows; r++)
			for (int c = 0; c < numCols; c++)
				ret[r][c] = get(r, c);
		return ret;
	}

	public boolean isSquare() {
		return numRows == numCols;
	}

	/**
	 * this * b
	 */
	public Matrix times(Matrix b) {
		return Mat.mul(this, b);
	}
}
