package seed.matrix;

import org.netlib.lapack.LAPACK;
import org.netlib.util.intW;

/** Computes P(LU) decompositing, where L is lower triangular, U is upper triangular and P is a permutation matrix.
 */
public class LUDecomposition {
	Matrix L,U,P;
	boolean singular = false;
	int[] ipiv;
	
	public LUDecomposition(Matrix a) {
		LAPACK lapack = LAPACK.getInstance();
		intW info = new intW(2);
		// A diagonal matrix needs no pivoting. L is the identity, U is the diagonal itself, and
		// ipiv[i] = i. It is singular when a diagonal entry is 0.
		if (a instanceof DiagonalMatrix) {
			L = new DiagonalMatrix(Mat.fillArray(1.0,a.getNumRows()));
			U = new DiagonalMatrix(a.getFlatArray().clone());
			ipiv = new int[a.getNumRows()];
			for (int i=0; i < ipiv.length; i++) {
				ipiv[i] = i;
				if (U.get(i,i) == 0) singular = true;
			}
		} else {
			if (! (a instanceof DenseMatrix))
				System.out.println("LUDecomposition(): possibly inefficient, using DenseMatrix version for " + a.getClass().getSimpleName());
			a = a.toDenseMatrix();
			// dgetrf overwrites its input with both factors, so the matrix's own array is cloned.
			double[] flatArray = a.getFlatArray().clone();
			ipiv = new int[Math.min(a.getNumRows(), a.getNumCols())];
			
			lapack.dgetrf(a.getNumRows(), a.getNumCols(), flatArray, a.getNumRows(), ipiv, info);
			// info > 0 means a zero pivot on U's diagonal. The factors are still complete, but the
			// matrix is singular. info < 0 means a bad argument.
			if (info.val > 0) singular = true;
			else if (info.val < 0) throw new RuntimeException("LAPACK dgetrf() returned with error: " + info.val);
			// LAPACK pivots are 1-based. For example, {2,2,3} becomes {1,1,2}.
			for (int i=0; i < ipiv.length; i++) {
				ipiv[i]--;
			}
			
	
			// Both factors come from the same packed result. dgetrf does not store L's unit
			// diagonal, so it is set explicitly below.
			L = new LowerTriangularDenseMatrix(a.getNumRows(),a.getNumCols(), flatArray.clone());
			U = new UpperTriangularDenseMatrix(a.getNumRows(),a.getNumCols(), flatArray);
			for (int i=0; i < a.getNumRows(); i++) {
				L.set(i,i,1.0);
			}
		}	

		// The pivots are row swaps in order, row i with row ipiv[i]. Undoing them on the rows of
		// the unit lower factor gives the returned L, with L*U equal to the original matrix, and L
		// becomes a DenseMatrix.
		double[][] newl = L.toArray();
		for (int i=ipiv.length-1; i >= 0; i--) {
			double[] l = newl[i];
			newl[i] = newl[ipiv[i]];
			newl[ipiv[i]] = l;
		}
		L = new DenseMatrix(newl);
	}
	public boolean isSingular() {
		return singular;
	}
	public Matrix getL() {
		return L;
	}
	public Matrix getU() {
		return U;
	}
	/**
	 *  Returns the LAPACK-style pivot vector of row indices (indexed from 0)
	 */
	public int[] getPivotIndex() {
		return ipiv;
	}
	/** Returns the sign of the pivot operations as either 1 or -1 depending if the number of pivots was odd or even. */
	private double pivotSign() {
		// Each entry where ipiv[i] != i counts as one row interchange. For example, {1,1,2} gives
		// one flip, so the sign is -1.
		int flips = 0;
		for (int i=0; i < ipiv.length; i++) {
			if (ipiv[i] != i) {
				flips++;
			}
		}
		return (flips % 2 == 0)?1:-1;	
	}
	/** Computes the determinant of the original matrix (whose LUdecomposition is stored in this object). */
	public double det() {
		// L has a unit diagonal, so the determinant is the sign times the product of U's diagonal.
		return pivotSign()*Mat.prod(U.diag());
	}
	/** Logarithm of the absolute determinant of the original matrix, computed by summing log|U.diag()|.
	 */
	public double logAbsDet() {
		// Summing logs avoids the overflow or underflow that the plain product can hit for large
		// n. The sign is lost.
		double[] diag = U.diag().getFlatArray();
		return Mat.sum(Mat.log(Mat.abs(diag)));		
	}
}
