/*
 * Checks LU and eigenvalue decompositions, polynomial and linear least-squares fits, linear
 * Gaussian inversion and a Newton step for systems, each against answers worked out by hand.
 * Matrices are compared with MatrixTest.assertMatrix, which converts to dense and checks each
 * element to 1e-12. No state is shared between tests.
 */
package seed.matrix;

import static org.junit.Assert.*;
import static seed.matrix.MatrixTest.assertMatrix;

import org.junit.Test;

import algorithmrepository.interfaces.ScalarND;

public class DecompositionsTest {

	@Test
	public void luDecomposition() {
		// det = 1(50 - 48) - 2(40 - 42) + 3(32 - 35) = -3, so log|det| = log 3.
		double[][] a = { { 1, 2, 3 }, { 4, 5, 6 }, { 7, 8, 10 } };
		LUDecomposition lu = new LUDecomposition(new DenseMatrix(a));
		assertFalse(lu.isSingular());
		assertMatrix(a, Mat.mul(lu.getL(), lu.getU()));
		// The pivot indices are pinned as the decomposition returns them.
		assertArrayEquals(new int[] { 2, 2, 2 }, lu.getPivotIndex());
		for (int r = 1; r < 3; r++)
			for (int c = 0; c < r; c++)
				assertEquals(0, lu.getU().get(r, c), 0);
		assertEquals(-3, lu.det(), 1e-12);
		assertEquals(Math.log(3), lu.logAbsDet(), 1e-12);

		// one row swap only: the sign flips
		LUDecomposition swapped = new LUDecomposition(new DenseMatrix(new double[][] { { 0, 1 }, { 2, 3 } }));
		// det of [[0, 1], [2, 3]] is 0 * 3 - 1 * 2 = -2.
		assertEquals(-2, swapped.det(), 1e-12);
		assertMatrix(new double[][] { { 0, 1 }, { 2, 3 } }, Mat.mul(swapped.getL(), swapped.getU()));

		// The second row is twice the first.
		assertTrue(new LUDecomposition(new DenseMatrix(new double[][] { { 1, 2 }, { 2, 4 } })).isSingular());

		// For a diagonal matrix, det is 2 * -3 and L is the identity; a zero on the diagonal makes
		// it singular.
		LUDecomposition diag = new LUDecomposition(new DiagonalMatrix(new double[] { 2, -3 }));
		assertEquals(-6, diag.det(), 0);
		assertMatrix(new double[][] { { 1, 0 }, { 0, 1 } }, diag.getL());
		assertFalse(diag.isSingular());
		assertTrue(new LUDecomposition(new DiagonalMatrix(new double[] { 2, 0 })).isSingular());
	}

	/**
	 * Checks A v = lambda v for each eigenvector, taken as column j of the eigenvector matrix.
	 */
	static void assertEigenpairs(Matrix a, EigenvalueDecomposition e) {
		for (int j = 0; j < a.getNumCols(); j++) {
			double[] v = new double[a.getNumRows()];
			for (int i = 0; i < v.length; i++)
				v[i] = e.getEigenvectors().get(i, j);
			double[] av = Mat.mul(a, new DenseMatrix(v.length, 1, v)).getFlatArray();
			for (int i = 0; i < v.length; i++)
				assertEquals(e.getRealEigenvalues()[j] * v[i], av[i], 1e-12);
		}
	}

	@Test
	public void eigenvalueDecompositions() {
		// only the named triangle is read
		EigenvalueDecomposition upper = new EigenvalueDecomposition(new UpperSymmetricDenseMatrix(new double[][] { { 2, 1 }, { 99, 2 } }));
		EigenvalueDecomposition lower = new EigenvalueDecomposition(new LowerSymmetricDenseMatrix(new double[][] { { 2, 99 }, { 1, 2 } }));
		for (EigenvalueDecomposition e : new EigenvalueDecomposition[] { upper, lower }) {
			assertArrayEquals(new double[] { 1, 3 }, e.getRealEigenvalues(), 1e-12);
			assertArrayEquals(new double[] { 0, 0 }, e.getImaginaryEigenvalues(), 0);
			assertEigenpairs(new DenseMatrix(new double[][] { { 2, 1 }, { 1, 2 } }), e);
		}

		DenseMatrix general = new DenseMatrix(new double[][] { { 2, 0 }, { 1, 3 } });
		EigenvalueDecomposition g = new EigenvalueDecomposition(general);
		assertEigenpairs(general, g);
		// The order of the two eigenvalues is not pinned, so only their sum, the trace 2 + 3, is
		// checked.
		assertEquals(5, g.getRealEigenvalues()[0] + g.getRealEigenvalues()[1], 1e-12);

		// A quarter-turn rotation has eigenvalues +i and -i: real parts 0 and imaginary parts of
		// opposite sign.
		EigenvalueDecomposition rotation = new EigenvalueDecomposition(new DenseMatrix(new double[][] { { 0, -1 }, { 1, 0 } }));
		assertArrayEquals(new double[] { 0, 0 }, rotation.getRealEigenvalues(), 1e-12);
		assertEquals(1, Math.abs(rotation.getImaginaryEigenvalues()[0]), 1e-12);
		assertEquals(0, rotation.getImaginaryEigenvalues()[0] + rotation.getImaginaryEigenvalues()[1], 1e-12);

		EigenvalueDecomposition diag = new EigenvalueDecomposition(new DiagonalMatrix(new double[] { 4, 5 }));
		assertArrayEquals(new double[] { 4, 5 }, diag.getRealEigenvalues(), 0);
		try {
			// A 2x3 matrix must be rejected.
			new EigenvalueDecomposition(new DenseMatrix(2, 3));
			fail("not square");
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void fitsAndInversions() {
		// The data fit the quadratic exactly, so the degree-2 fit returns the coefficients from
		// the constant term up.
		double[] x = { 0, 1, 2, 3, 4, 5 }, y = new double[6], sigma = Mat.fillArray(0.1, 6);
		for (int i = 0; i < 6; i++)
			y[i] = 1 + 2 * x[i] - 0.5 * x[i] * x[i];
		assertArrayEquals(new double[] { 1, 2, -0.5 }, MatrixAlgorithms.polyfit(x, y, sigma, 2), 1e-9);

		double[][] A = { { 1, 0 }, { 1, 1 }, { 1, 2 }, { 1, 3 } };
		// The four points lie on y = 0.5 + 2x.
		assertArrayEquals(new double[] { 0.5, 2 }, MatrixAlgorithms.linearLeastSquares(A, new double[] { 0.5, 2.5, 4.5, 6.5 }), 1e-12);

		// prior N(0, I), data D = m + noise of variance 1: posterior N(D/2, I/2)
		double[][] identity = { { 1, 0 }, { 0, 1 } };
		// The data covariance may be given as a scalar, a vector of variances or a full matrix;
		// all three must give the same posterior.
		Object[] dcovs = { Double.valueOf(1), new double[] { 1, 1 }, identity };
		for (Object dcov : dcovs) {
			// post[0][0] is the posterior mean D/2 = (1, 2), and post[1][0] is the first row of
			// the posterior covariance I/2.
			double[][][] post = MatrixAlgorithms.linv(new double[] { 0, 0 }, identity, new double[] { 2, 4 }, dcov, identity, new double[] { 0, 0 });
			assertArrayEquals(new double[] { 1, 2 }, post[0][0], 1e-12);
			assertArrayEquals(new double[] { 0.5, 0 }, post[1][0], 1e-12);
		}

		try {
			Mat.inv(new DenseMatrix(new double[][] { { 1, 2 }, { 2, 4 } }));
			fail("singular");
		} catch (RuntimeException e) {
		}
		assertMatrix(new double[][] { { 0.5, 0 }, { 0, 0.25 } }, Mat.inv(new DiagonalMatrix(new double[] { 2, 4 })));
	}

	@Test
	public void newtonFindsTheRootOfASystem() {
		// x^2 + y^2 = 4 and x = y, at points given as columns of x[coordinate][point]
		ScalarND circle = p -> {
			double[] ret = new double[p[0].length];
			for (int j = 0; j < ret.length; j++)
				ret[j] = p[0][j] * p[0][j] + p[1][j] * p[1][j] - 4;
			return ret;
		};
		ScalarND diagonal = p -> {
			double[] ret = new double[p[0].length];
			for (int j = 0; j < ret.length; j++)
				ret[j] = p[0][j] - p[1][j];
			return ret;
		};
		// fcur must hold both functions at xcur: 1 + 0.25 - 4 = -2.75 and 1 - 0.5 = 0.5. Each call
		// updates xcur and fcur in place, so twenty calls converge on (sqrt 2, sqrt 2).
		double[] xcur = { 1, 0.5 }, fcur = { 1 + 0.25 - 4, 0.5 };
		for (int i = 0; i < 20; i++)
			MatrixAlgorithms.rootNewtonND(new ScalarND[] { circle, diagonal }, xcur, fcur, new double[] { 1e-7, 1e-7 });
		assertArrayEquals(new double[] { Math.sqrt(2), Math.sqrt(2) }, xcur, 1e-9);
		assertArrayEquals(new double[] { 0, 0 }, fcur, 1e-9);
	}
}
