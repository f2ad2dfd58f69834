package seed.matrix;

/**
 * Dense symmetric matrix. The subclass names the triangle its data is taken from; both triangles
 * hold it, so LAPACK may read either.
 */
public abstract class SymmetricDenseMatrix extends DenseMatrix {

	/**
	 * Copies matrix, then mirrors its upper (or else lower) triangle onto the other one.
	 */
	protected SymmetricDenseMatrix(double[][] matrix, boolean fromUpper) {
		super(matrix);
		for (int c = 0; c < numCols; c++)
			for (int r = c + 1; r < numRows; r++)
				if (fromUpper)
					set(r, c, get(c, r));
				else
					set(c, r, get(r, c));
	}
}
