package seed.matrix;

import org.netlib.lapack.LAPACK;
import org.netlib.util.intW;

/**
 * Static matrix operations and element-wise helpers on arrays.
 */
public class Mat {

	public static double[] fillArray(double value, int n) {
		double[] ret = new double[n];
		for (int i = 0; i < n; i++)
			ret[i] = value;
		return ret;
	}

	/**
	 * a * b
	 */
	public static Matrix mul(Matrix a, Matrix b) {
		return mul(a, false, b, false);
	}

	/**
	 * a * b, each operand transposed first where asked. A rowwise or block sparse operand goes
	 * through SparseMatOps; otherwise the product is dense.
	 */
	public static Matrix mul(Matrix a, boolean transposeA, Matrix b, boolean transposeB) {
		int nRowsA = transposeA ? a.numCols : a.numRows, nColsA = transposeA ? a.numRows : a.numCols;
		int nRowsB = transposeB ? b.numCols : b.numRows, nColsB = transposeB ? b.numRows : b.numCols;
		if (nColsA != nRowsB)
			throw new IllegalArgumentException("mul(): inner dimensions differ: " + nColsA + " != " + nRowsB);
		Matrix sparse = SparseMatOps.mul(a, transposeA, b, transposeB, nColsA, nRowsA, nColsB, nRowsB);
		if (sparse != null)
			return sparse;
		double[] c = new double[nRowsA * nColsB];
		for (int j = 0; j < nColsB; j++)
			for (int k = 0; k < nColsA; k++) {
				double bkj = transposeB ? b.get(j, k) : b.get(k, j);
				for (int i = 0; i < nRowsA; i++)
					c[i + j * nRowsA] += (transposeA ? a.get(k, i) : a.get(i, k)) * bkj;
			}
		return new DenseMatrix(nRowsA, nColsB, c);
	}

	/**
	 * a + b
	 */
	public static Matrix add(Matrix a, Matrix b) {
		return addScaled(a, b, 1);
	}

	/**
	 * a - b
	 */
	public static Matrix subtract(Matrix a, Matrix b) {
		return addScaled(a, b, -1);
	}

	private static Matrix addScaled(Matrix a, Matrix b, double scaleB) {
		if (a.numRows != b.numRows || a.numCols != b.numCols)
			throw new IllegalArgumentException("Matrix sizes differ: " + a.numRows + "x" + a.numCols + " and " + b.numRows + "x" + b.numCols);
		DenseMatrix ret = new DenseMatrix(a.numRows, a.numCols);
		for (int c = 0; c < a.numCols; c++)
			for (int r = 0; r < a.numRows; r++)
				ret.set(r, c, a.get(r, c) + scaleB * b.get(r, c));
		return ret;
	}

	public static Matrix transpose(Matrix a) {
		return a.transpose();
	}

	/**
	 * [col][row] of a [row][col] array.
	 */
	public static double[][] transpose(double[][] a) {
		double[][] ret = new double[a[0].length][a.length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < a[0].length; j++)
				ret[j][i] = a[i][j];
		return ret;
	}

	/**
	 * Inverse of the square matrix a by LAPACK's LU factorisation; a singular matrix throws.
	 */
	public static Matrix inv(Matrix a) {
		if (!(a instanceof DenseMatrix))
			System.out.println("inv(): possibly inefficient, using DenseMatrix version for " + a.getClass().getSimpleName());
		LAPACK lapack = LAPACK.getInstance();
		int n = a.getNumRows();
		double[] flat = a.toDenseMatrix().getFlatArray().clone();
		int[] ipiv = new int[n];
		intW info = new intW(0);
		lapack.dgetrf(n, n, flat, n, ipiv, info);
		if (info.val != 0)
			throw new RuntimeException("inv(): LAPACK dgetrf() returned " + info.val + ", the matrix is singular");
		// lwork -1 only asks for the optimal workspace size.
		double[] work = new double[1];
		lapack.dgetri(n, flat, n, ipiv, work, -1, info);
		work = new double[(int) work[0]];
		lapack.dgetri(n, flat, n, ipiv, work, work.length, info);
		return new DenseMatrix(n, n, flat);
	}

	/**
	 * x with a * x = b, for square a, by LAPACK's dgesv; a singular matrix throws.
	 */
	public static Matrix solve(Matrix a, Matrix b) {
		int n = a.getNumRows();
		double[] flatA = a.toDenseMatrix().getFlatArray().clone();
		double[] flatB = b.toDenseMatrix().getFlatArray().clone();
		intW info = new intW(0);
		LAPACK.getInstance().dgesv(n, b.getNumCols(), flatA, n, new int[n], flatB, n, info);
		if (info.val != 0)
			throw new RuntimeException("solve(): LAPACK dgesv() returned " + info.val + ", the matrix is singular");
		return new DenseMatrix(n, b.getNumCols(), flatB);
	}

	/**
	 * a / b[i] for each element of b.
	 */
	public static double[] divide(double a, double[] b) {
		double[] ret = new double[b.length];
		for (int i = 0; i < b.length; i++)
			ret[i] = a / b[i];
		return ret;
	}

	/**
	 * a[i]^p for each element of a.
	 */
	public static double[] powElem(double[] a, double p) {
		double[] ret = new double[a.length];
		for (int i = 0; i < a.length; i++)
			ret[i] = Math.pow(a[i], p);
		return ret;
	}

	public static double pow(double x, int n) {
		return Math.pow(x, n);
	}

	/**
	 * Product of the stored values, for a diagonal matrix the product of its diagonal.
	 */
	public static double prod(Matrix a) {
		double ret = 1;
		for (double v : a.getFlatArray())
			ret *= v;
		return ret;
	}

	public static double sum(double[] a) {
		double ret = 0;
		for (double v : a)
			ret += v;
		return ret;
	}

	public static double[] log(double[] a) {
		double[] ret = new double[a.length];
		for (int i = 0; i < a.length; i++)
			ret[i] = Math.log(a[i]);
		return ret;
	}

	public static double[] abs(double[] a) {
		double[] ret = new double[a.length];
		for (int i = 0; i < a.length; i++)
			ret[i] = Math.abs(a[i]);
		return ret;
	}

	/**
	 * a -= b, element by element.
	 */
	public static void subtractEquals(double[] a, double[] b) {
		for (int i = 0; i < a.length; i++)
			a[i] -= b[i];
	}
}
