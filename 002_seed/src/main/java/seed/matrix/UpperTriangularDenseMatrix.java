package seed.matrix;

/**
 * Dense matrix holding only its upper triangle and diagonal.
 */
public class UpperTriangularDenseMatrix extends DenseMatrix {

	/**
	 * Takes the column-major flatArray by reference and zeroes what lies below the diagonal.
	 */
	public UpperTriangularDenseMatrix(int numRows, int numCols, double[] flatArray) {
		super(numRows, numCols, flatArray);
		for (int c = 0; c < numCols; c++)
			for (int r = c + 1; r < numRows; r++)
				set(r, c, 0);
	}
}
