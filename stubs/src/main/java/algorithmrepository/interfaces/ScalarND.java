/*
 * Stand-in for algorithmrepository.interfaces.ScalarND of the outside algorithm repository.
 */
package algorithmrepository.interfaces;

/** A scalar function of N variables, evaluated at several points at once. */
public interface ScalarND {

	/**
	 * @param x [coordinate][point]: column j holds the N coordinates of point j.
	 * @return the value at each point.
	 */
	public double[] eval(double[][] x);
}
