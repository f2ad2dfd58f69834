/*
 * Stand-in for oneLinersForAlgoTests.algoBinaryMatrixFile, the outside writer of binary matrix
 * files.
 */
package oneLinersForAlgoTests;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class algoBinaryMatrixFile {

	/**
	 * Writes the number of rows and of columns (big-endian ints), then the values row by row
	 * (big-endian doubles). With append the matrix goes after what the file holds already.
	 * Failures are thrown as RuntimeException.
	 */
	public static void mustWrite(String fileName, double[][] data, boolean append) {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileName, append))) {
			out.writeInt(data.length);
			out.writeInt(data.length == 0 ? 0 : data[0].length);
			for (double[] row : data)
				for (double value : row)
					out.writeDouble(value);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
