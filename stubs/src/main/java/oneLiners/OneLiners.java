/*
 * Stand-in for oneLiners.OneLiners, the outside collection of small helpers: only the members this
 * project calls.
 */
package oneLiners;

import java.util.Arrays;

import algorithmrepository.Algorithms;

public class OneLiners {

	/** Prints the array on one line. */
	public static void dumpArray(double[] array) {
		System.out.println(Arrays.toString(array));
	}

	/** The vector turned right-handedly by angle about the unit vector axis. */
	public static double[] rotateVectorAroundAxis(double angle, double[] axis, double[] vector) {
		double[][] rot = Algorithms.rotationMatrix(axis, angle);
		double[] ret = new double[3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				ret[i] += rot[i][j] * vector[j];
		return ret;
	}
}
