package seed.matrix;

/**
 * Symmetric matrix given by its lower triangle.
 */
public class LowerSymmetricDenseMatrix extends SymmetricDenseMatrix {

	public LowerSymmetricDenseMatrix(double[][] matrix) {
		super(matrix, false);
	}
}
