package seed.matrix;

import org.netlib.lapack.LAPACK;
import org.netlib.util.intW;

public class EigenvalueDecomposition {
	Matrix eigenvectors;
	// eigenvalues are stored into two arrays.
	double[] realEigenvalues;
	double[] imaginaryEigenvalues;  // imaginary parts; null only when built from given eigenvectors and eigenvalues.
	public EigenvalueDecomposition(Matrix eVecs, double[] eVals) {
		eigenvectors = eVecs;
		realEigenvalues = eVals;
	}
	public EigenvalueDecomposition(Matrix a) {
		if (!a.isSquare()) throw new RuntimeException("Matrix not square for eigenvalue decomposition.");
		LAPACK lapack = LAPACK.getInstance();
		int n = a.getNumRows();
		// Diagonal shortcut: the eigenvalues are the diagonal entries, the imaginary parts are
		// zero and the eigenvectors form the identity.
		if (a instanceof DiagonalMatrix) {
			realEigenvalues = a.getFlatArray().clone();
			imaginaryEigenvalues = Mat.fillArray(0.0, n);
			eigenvectors = new DiagonalMatrix(Mat.fillArray(1.0,n));
			return;
		}
		if (a instanceof SymmetricDenseMatrix) {
			intW info = new intW(2);
			double[] w = new double[n];
			// Tells LAPACK which triangle of the flat array holds the symmetric data.
			String lowerUpper = (a instanceof LowerSymmetricDenseMatrix)?"L":"U";
			// dsyev with "V" overwrites its input with the eigenvectors, so a's own array is
			// cloned first.
			double[] res = a.getFlatArray().clone();
			double[] work = new double[1];
			// lwork -1 is a workspace query that only writes the optimal size into work[0]. The
			// second call does the decomposition.
			lapack.dsyev("V", lowerUpper, n, res, n, w, work, -1, info);
			work = new double[(int)work[0]];
			lapack.dsyev("V", lowerUpper, n, res, n, w, work, work.length, info);
			
			realEigenvalues = w;
			imaginaryEigenvalues = Mat.fillArray(0.0, n);
			eigenvectors = new DenseMatrix(n, n, res);
			return;
		}
			
		if (! (a instanceof DenseMatrix))
			System.out.println("inv(): possibly inefficient, using DenseMatrix version for " + a.getClass().getSimpleName());
		
		DenseMatrix dens = a.toDenseMatrix();
		intW info = new intW(2);
		realEigenvalues = new double[n];
		imaginaryEigenvalues = new double[n];
		double[] eigenvectorsArray = new double[n*n];
		double[] work = new double[1];
		// "N" skips the left eigenvectors, so a one-element dummy with leading dimension 1 stands
		// in for them. The first call is a workspace-size query. The input is cloned because dgeev
		// overwrites it. For a complex conjugate pair, LAPACK stores the real and imaginary parts
		// of the eigenvector in columns j and j+1.
		lapack.dgeev("N", "V", n, dens.getFlatArray().clone(), n, realEigenvalues, imaginaryEigenvalues, new double[1], 1, eigenvectorsArray, n, work, -1, info);
		int lwork = (int)work[0];
		work = new double[lwork]; 
		lapack.dgeev("N", "V", n, dens.getFlatArray().clone(), n, realEigenvalues, imaginaryEigenvalues, 
				new double[1], 1, eigenvectorsArray, n, work, lwork, info);
		
		// A nonzero info is only reported, and the arrays are still used.
		if (info.val != 0) System.err.println("LAPACK dgeev() returned an error: " + info.val);
		eigenvectors = new DenseMatrix(n,n,eigenvectorsArray);
	}
	public Matrix getEigenvectors() {
		return eigenvectors;
	}
	/** Returns the real parts of the eigenvalues. If there are complex eigenvalues, 
	 * the imaginary parts are in getImaginaryEigenvalues(). 
	 */
	public double[] getRealEigenvalues() {
		return realEigenvalues;
	}
	/** Returns the imaginary parts of the eigenvalues. If there are any non-zero imaginary parts,
	 * the complex conjugates of those eigenvalues also appear. Returns null if this object was
	 * built from given eigenvectors and eigenvalues.
	 */
	public double[] getImaginaryEigenvalues() {
		return imaginaryEigenvalues;
	}

}
