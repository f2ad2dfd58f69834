package seed.matrix;

/**
 * Dense matrix holding only its lower triangle and diagonal.
 */
public class LowerTriangularDenseMatrix extends DenseMatrix {

	/**
	 * Takes the column-major flatArray by reference and zeroes what lies above the diagonal.
	 */
	public LowerTriangularDenseMatrix(int numRows, int numCols, double[] flatArray) {
		super(numRows, numCols, flatArray);
		for (int c = 1; c < numCols; c++)
			for (int r = 0; r < c && r < numRows; r++)
				set(r, c, 0);
	}
}
