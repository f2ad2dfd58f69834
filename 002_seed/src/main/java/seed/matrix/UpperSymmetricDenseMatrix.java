package seed.matrix;

/**
 * Symmetric matrix given by its upper triangle.
 */
public class UpperSymmetricDenseMatrix extends SymmetricDenseMatrix {

	public UpperSymmetricDenseMatrix(double[][] matrix) {
		super(matrix, true);
	}
}
