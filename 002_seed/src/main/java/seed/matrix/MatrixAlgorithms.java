package seed.matrix;

import algorithmrepository.Algorithms;
import algorithmrepository.interfaces.ScalarND;

public class MatrixAlgorithms {
	/* Newton's method for an ND function.
	 * 
	 * */
	public static void rootNewtonND(ScalarND[] f, double[] xcur, double[] fcur, double[] delta) { 
		int dim = f.length;
		// Rows are coordinates and columns are points. Column j is xcur shifted by delta[j] in
		// coordinate j; for dim 2 this gives {{x0+d0, x0}, {x1, x1+d1}}.
		double[][] dpos = new double[dim][dim];
		for (int i=0; i < dim; i++) {
			for (int j=0; j < dim; j++) {
				dpos[i][j] = xcur[i] + ((i==j)?delta[i]:0);
			}
		}
		double[][] feval = new double[dim][];
		for (int i=0; i < dim; i++) {
			feval[i] = f[i].eval(dpos);
		}
		
		double[][] J = new double[dim][dim];
		for (int i=0; i < dim; i++){
			for (int j=0; j < dim; j++) {
				// J[i][j] approximates df_i/dx_j from fcur[i], the value at shifted point j, and
				// delta[j].
				J[i][j] = Algorithms.derf(fcur[i], feval[i][j], delta[j]);
			}
		}
		

		// deltax = J\fcur
		Matrix deltax = Mat.solve(new DenseMatrix(J), new DenseMatrix(fcur.length, 1, fcur));
		
		// Newton update: x becomes x - J^-1 f.
		Mat.subtractEquals(xcur, deltax.getFlatArray());
		for (int i =0; i < dim; i++) {
			// xcur is passed as a dim×1 column, matching the layout of dpos. Refreshing fcur lets
			// the next call reuse it as f(xcur).
			fcur[i] = f[i].eval(Mat.transpose(new double[][] {xcur}))[0];  
		}
		
	}
	/** Computes the least squares, weighted linear fit of Y=polynomial. 
	 * @param x : x values (inputs)
	 * @param y : y values (desired outputs)
	 * @param sigma : standard deviation on y.
	 * @param order : order of the polynomial
	 * @return d s.t. y = d0+d1*x+d2*x^2...
	 */
	public static double[] polyfit(double[] x, double[] y, double[] sigma, int order) {
		// The weights are 1/sigma^2, so a zero sigma gives an infinite weight. x, y and sigma must
		// have equal lengths.
		DiagonalMatrix invCov = new DiagonalMatrix(Mat.divide(1.0,Mat.powElem(sigma, 2.0)));
		DenseMatrix Y = new DenseMatrix(y.length,1);
		DenseMatrix X = new DenseMatrix(x.length, order +1);
		for (int i=0; i < x.length; i++) {
			invCov.set(i,i,1/(sigma[i]*sigma[i]));			
			Y.set(i,0,y[i]);
			for (int j=0; j<=order; j++) {
				// Row i of X is [1, x_i, x_i^2, ...]; for order 2 and x = 3 this is [1, 3, 9].
				X.set(i,j,Mat.pow(x[i], j));
			}
		}
		Matrix XtInvCov = X.transpose().times(invCov); // X^T*invCov
		// Solves the weighted normal equations d = (X^T W X)^-1 X^T W y.
		Matrix coeff = Mat.inv(XtInvCov.times(X)).times(XtInvCov.times(Y));
		return coeff.getFlatArray();
	}
	public static double[] linearLeastSquares(double[][] A, double[] y) {
		return linearLeastSquares(new DenseMatrix(A), new DenseMatrix(y.length, 1, y)).getFlatArray();
	}
	public static Matrix linearLeastSquares(Matrix A, Matrix y) {
		Matrix mAt = A.transpose();
		// Uses the normal equations (A^T A)^-1 A^T y. A^T A must be invertible.
		return Mat.mul(Mat.mul(Mat.inv(Mat.mul(mAt,A)), mAt), y);
	}
	/** 
	 * Linear inversion: computes the posterior mean and covariance.
	 * 
	 * @param D : data
	 * @param Dcov : If Dcov is a scalar, assumes a diagonal covariance with that scalar on the diagonal
	 * 	if Dcov is a double vector, assumes a diagonal covariance
	 *  if Dcov is a double matrix assumes that is the covariance.  
	 * @return {{posterior mean}, posterior covariance}
	 */
	public static double[][][] linv(double[] priorMean, double[][] priorCov, double[] D, Object Dcov, double[][] M, double[] C) {
		// Model: D = M·m + C + noise. The posterior covariance is (M^T Cd^-1 M + Cp^-1)^-1. The
		// mean is prior + Cpost M^T Cd^-1 (D - C - M·prior).
		Matrix mPriorMean = new DenseMatrix(priorMean.length,1,priorMean);
		Matrix mPriorCovInv = Mat.inv(new UpperSymmetricDenseMatrix(priorCov));
		Matrix mD = new DenseMatrix(D.length,1,D);
		Matrix mDcovInv = null;
		
		if (Dcov instanceof Double) {
			// A scalar is taken as the variance of every datum, so 0.25 gives weight 4. Any other
			// Dcov type leaves mDcovInv null.
			mDcovInv = new DiagonalMatrix(Mat.fillArray(1/((Double)Dcov).doubleValue(), D.length));
		} else if (Dcov instanceof double[]) {
			mDcovInv = new DiagonalMatrix(Mat.divide(1.0,(double[])Dcov));
		} else if (Dcov instanceof double[][]) {
			mDcovInv = Mat.inv(new UpperSymmetricDenseMatrix((double[][])Dcov));
		}
		
		Matrix mM = new DenseMatrix(M);
		Matrix mC = new DenseMatrix(C.length,1,C);
		Matrix mMtranspose = Mat.transpose(mM);
		Matrix mPosteriorCov = Mat.inv(Mat.add(Mat.mul(Mat.mul(mMtranspose,mDcovInv),mM),mPriorCovInv));
		Matrix mPosteriorMean = Mat.add(mPriorMean, Mat.mul(Mat.mul(Mat.mul(mPosteriorCov,mMtranspose),mDcovInv),Mat.subtract(Mat.subtract(mD, mC),Mat.mul(mM, mPriorMean))));
		
		double[][][] ret = new double[2][][];
		// The mean is wrapped as a single row, so ret[0][0] is the mean vector.
		ret[0] = new double[][] {mPosteriorMean.getFlatArray()};
		ret[1] = mPosteriorCov.toArray();
		return ret;
	}
}
