package seed.matrix;

/**
 * Band matrix with numLowerDiagonals diagonals below the main one and numUpperDiagonals above.
 * Subclasses map the band to values through index, which is -1 outside it; elements there read
 * as 0 and cannot be set.
 */
public abstract class TridiagonalMatrix extends Matrix {

	protected int numLowerDiagonals, numUpperDiagonals;

	@Override
	public double get(int row, int col) {
		int i = index(row, col);
		return i < 0 ? 0 : values[i];
	}

	@Override
	public void set(int row, int col, double value) {
		int i = index(row, col);
		if (i < 0)
			throw new RuntimeException("Element (" + row + "," + col + ") is outside the band so cannot be set.");
		values[i] = value;
	}

	@Override
	public Matrix copy() {
		return copyBasics();
	}
}
