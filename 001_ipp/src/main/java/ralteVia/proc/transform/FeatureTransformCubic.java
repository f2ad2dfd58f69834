package ralteVia.proc.transform;

import java.util.ArrayList;

import mds.GMDSFetcher;

import seed.matrix.MatrixAlgorithms;

/**
 * Converts between image X-Y and latitude/longitude by full cubic polynomials in two variables,
 * fitted by least squares to the points that take part in the fit, one fit for each direction.
 */
public class FeatureTransformCubic extends FeatureTransform {
	/** Terms of a cubic in (u, v): 1, u, v, u², uv, v², u³, u²v, uv², v³ */
	private static final int nTerms = 10;

	/** [output][term] of x, y from lat, lon and of lat, lon from x, y; null without a fit. */
	private double[][] xyFromLatLon, latLonFromXY;
	/**
	 * The fits take their inputs relative to the mean over the fit points and scaled by the largest
	 * distance from it, {mean u, mean v, scale u, scale v}, which keeps the cubic terms near 1.
	 */
	private double[] latLonScaling, xyScaling;

	/**
	 * Loads the points and image corners as FeatureTransform does, then fits both directions if
	 * there are at least as many fit points as terms.
	 */
	public FeatureTransformCubic(GMDSFetcher gmds, String experiment, int pulse) {
		super(gmds, experiment, pulse);

		ArrayList<double[]> latLon = new ArrayList<double[]>(), xy = new ArrayList<double[]>();
		for(TransformPoint p:points) {
			if (!p.includeInFit()) continue;
			latLon.add(new double[] { p.lat, p.lon });
			xy.add(new double[] { p.imgX, p.imgY });
		}
		if (latLon.size() < nTerms) return;

		latLonScaling = scaling(latLon);
		xyScaling = scaling(xy);
		xyFromLatLon = fit(latLon, latLonScaling, xy);
		latLonFromXY = fit(xy, xyScaling, latLon);
	}

	@Override
	public double[] latlonToXY(double lat, double lon) {
		return eval(xyFromLatLon, latLonScaling, lat, lon);
	}

	@Override
	public double[] xyToLatLon(double x, double y) {
		return eval(latLonFromXY, xyScaling, x, y);
	}

	/** Whether there were enough fit points for the fit; only then can the transform convert. */
	@Override
	public boolean isValid() {
		return xyFromLatLon != null;
	}

	private static double[] scaling(ArrayList<double[]> uv) {
		double[] ret = new double[4];
		for(double[] p:uv) {
			ret[0] += p[0] / uv.size();
			ret[1] += p[1] / uv.size();
		}
		for(double[] p:uv) {
			ret[2] = Math.max(ret[2], Math.abs(p[0] - ret[0]));
			ret[3] = Math.max(ret[3], Math.abs(p[1] - ret[1]));
		}
		return ret;
	}

	private static double[] terms(double[] scaling, double u, double v) {
		u = (u - scaling[0]) / scaling[2];
		v = (v - scaling[1]) / scaling[3];
		return new double[] { 1, u, v, u*u, u*v, v*v, u*u*u, u*u*v, u*v*v, v*v*v };
	}

	private static double[][] fit(ArrayList<double[]> in, double[] scaling, ArrayList<double[]> out) {
		double[][] A = new double[in.size()][];
		double[][] y = new double[2][in.size()];
		for(int i = 0; i < A.length; ++i) {
			A[i] = terms(scaling, in.get(i)[0], in.get(i)[1]);
			y[0][i] = out.get(i)[0];
			y[1][i] = out.get(i)[1];
		}
		return new double[][] { MatrixAlgorithms.linearLeastSquares(A, y[0]), MatrixAlgorithms.linearLeastSquares(A, y[1]) };
	}

	private static double[] eval(double[][] coeffs, double[] scaling, double u, double v) {
		double[] t = terms(scaling, u, v);
		double[] ret = new double[2];
		for(int k = 0; k < 2; ++k)
			for(int j = 0; j < nTerms; ++j)
				ret[k] += coeffs[k][j] * t[j];
		return ret;
	}
}
