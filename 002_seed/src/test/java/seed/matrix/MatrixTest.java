/*
 * Checks the dense, diagonal, block sparse and row-wise sparse matrices against plain double[][]
 * arithmetic. product is the reference triple loop. assertMatrix compares any Matrix, through its
 * dense form, row by row to 1e-12. A (3x4) and B (4x3) are fixed; blockA and rowwiseA build A in
 * the two sparse forms, so products can be checked across every pair of types. Files go to a JUnit
 * TemporaryFolder, which is removed after each test.
 */
package seed.matrix;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MatrixTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final double[][] A = { { 1, 2, 0, 0 }, { 3, 4, 0, 5 }, { 0, 0, 6, 0 } };
	static final double[][] B = { { 1, 0, 2 }, { 0, 3, 0 }, { 4, 0, 5 }, { 0, 6, 7 } };

	/**
	 * Reference product: ret[i][j] sums a[i][k] b[k][j] over k; b.length must equal a's column
	 * count.
	 */
	static double[][] product(double[][] a, double[][] b) {
		double[][] ret = new double[a.length][b[0].length];
		for (int i = 0; i < a.length; i++)
			for (int j = 0; j < b[0].length; j++)
				for (int k = 0; k < b.length; k++)
					ret[i][j] += a[i][k] * b[k][j];
		return ret;
	}

	static void assertMatrix(double[][] expected, Matrix actual) {
		assertEquals(expected.length, actual.getNumRows());
		assertEquals(expected[0].length, actual.getNumCols());
		for (int i = 0; i < expected.length; i++)
			assertArrayEquals(expected[i], actual.toDenseMatrix().toArray()[i], 1e-12);
	}

	/** A as a block sparse matrix of two blocks. */
	static BlockSparseMatrix blockA() {
		// The two blocks cover every nonzero of A. The zeros inside the second block are stored
		// cells, which is why (1, 2) can be set later.
		BlockSparseMatrix a = new BlockSparseMatrix(3, 4);
		a.insertBlock(0, 0, new DenseMatrix(new double[][] { { 1, 2 }, { 3, 4 } }));
		a.insertBlock(1, 2, new DenseMatrix(new double[][] { { 0, 5 }, { 6, 0 } }));
		return a;
	}

	static RowwiseSparseMatrix rowwiseA() {
		RowwiseSparseMatrix a = new RowwiseSparseMatrix(3, 4);
		// Row 1 is given out of column order: column 3 first, then columns 0 and 1.
		a.insertRowPart(0, 0, new double[] { 1, 2 });
		a.insertRowPart(1, 3, new double[] { 5 });
		a.insertRowPart(1, 0, new double[] { 3, 4 });
		a.set(2, 2, 6);
		return a;
	}

	@Test
	public void denseAndDiagonalBasics() {
		DenseMatrix a = new DenseMatrix(A);
		assertEquals(5, a.get(1, 3), 0);
		// Column-major: row 1 + column 3 * 3 rows = 10.
		assertEquals(1 + 3 * 3, a.index(1, 3));
		Matrix copy = a.copy();
		copy.set(0, 0, 9);
		assertEquals(1, a.get(0, 0), 0);
		assertMatrix(Mat.transpose(A), a.transpose());
		assertArrayEquals(new double[] { 1, 4, 6 }, a.diag().getFlatArray(), 0);
		// Starting at row 1, column 1, a 2x2 window: [[4, 0], [0, 6]].
		assertMatrix(new double[][] { { 4, 0 }, { 0, 6 } }, a.submatrix(1, 1, 2, 2));
		a.transposeEquals();
		assertMatrix(Mat.transpose(A), a);
		try {
			// The flat array must hold rows * cols values, here 4.
			new DenseMatrix(2, 2, new double[3]);
			fail("wrong flat array length");
		} catch (RuntimeException e) {
		}

		DiagonalMatrix d = new DiagonalMatrix(new double[] { 1, 2, 3 });
		assertEquals(0, d.get(0, 1), 0);
		assertFalse(d.isSettable(0, 1));
		// The copy stays a DiagonalMatrix and has its own values.
		Matrix dc = d.copy();
		dc.set(1, 1, 7);
		assertEquals(2, d.get(1, 1), 0);
		assertTrue(dc instanceof DiagonalMatrix);
		assertMatrix(new double[][] { { 1, 0, 0 }, { 0, 2, 0 }, { 0, 0, 3 } }, d.transpose());
		try {
			d.set(0, 1, 1);
			fail("off the diagonal");
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void productsAgreeAcrossTypes() {
		double[][] ab = product(A, B);
		double[][] diag = { { 2, 0, 0, 0 }, { 0, 3, 0, 0 }, { 0, 0, 4, 0 }, { 0, 0, 0, 5 } };
		DiagonalMatrix d = new DiagonalMatrix(new double[] { 2, 3, 4, 5 });
		Matrix[] as = { new DenseMatrix(A), blockA(), rowwiseA() };
		// Compact row storage: for each row, its values and then their column indices.
		Matrix[] bs = { new DenseMatrix(B), new BlockSparseMatrix(B), RowwiseSparseMatrix.fromCompactRowStorage(4, 3,
				new double[][] { { 1, 2 }, { 3 }, { 4, 5 }, { 6, 7 } }, new int[][] { { 0, 2 }, { 1 }, { 0, 2 }, { 1, 2 } }) };
		for (Matrix a : as) {
			for (Matrix b : bs)
				assertMatrix(ab, Mat.mul(a, b));
			// Multiplying by a diagonal on the right scales column j of A by d_j.
			assertMatrix(product(A, diag), a.times(d));
			// The boolean after each operand asks for it to be transposed, so this is A^T A.
			assertMatrix(product(Mat.transpose(A), A), Mat.mul(a, true, new DenseMatrix(A), false));
			assertMatrix(product(A, Mat.transpose(A)), Mat.mul(new DenseMatrix(A), false, a, true));
		}
		assertMatrix(product(Mat.transpose(A), Mat.transpose(B)), Mat.mul(rowwiseA(), true, new DenseMatrix(B), true));
		assertMatrix(product(diag, B), Mat.mul(d, bs[2]));
		assertMatrix(ab, Mat.mul(new DenseMatrix(A), bs[1]));
		BlockSparseMatrix ones = new BlockSparseMatrix(new double[][] { { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 } });
		// ones adds 1 to (0, 0), (1, 1) and (2, 2) of A.
		assertMatrix(new double[][] { { 2, 2, 0, 0 }, { 3, 5, 0, 5 }, { 0, 0, 7, 0 } }, Mat.add(new DenseMatrix(A), ones));
		assertMatrix(A, Mat.subtract(Mat.add(new DenseMatrix(A), ones), ones));
		try {
			Mat.mul(new DenseMatrix(A), new DenseMatrix(A));
			fail("inner dimensions differ");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void blockRules() {
		BlockSparseMatrix a = blockA();
		// (1, 1) lies in the first block, (2, 0) in no block; outside every block a cell reads 0
		// and cannot be set.
		assertTrue(a.isSettable(1, 1));
		assertFalse(a.isSettable(2, 0));
		assertEquals(0, a.get(2, 0), 0);
		try {
			// A 1x2 block at (1, 1) would cover (1, 1), which the first block already holds.
			a.insertBlock(1, 1, new DenseMatrix(1, 2));
			fail("overlapping block");
		} catch (IllegalArgumentException e) {
		}
		try {
			// A 2x1 block at row 2 would need row 3 of a 3-row matrix.
			a.insertBlock(2, 0, new DenseMatrix(2, 1));
			fail("block past the edge");
		} catch (IllegalArgumentException e) {
		}
		try {
			a.set(2, 0, 1);
			fail("not on a block");
		} catch (RuntimeException e) {
		}
		// an overlapping added block is merged, overlapping cells summed
		a.addBlock(1, 1, new DenseMatrix(new double[][] { { 10, 20 }, { 30, 40 } }));
		assertEquals(1, a.getBlocks().size());
		// Summed cells: (1, 1) 4 + 10 = 14, (1, 2) 0 + 20, (2, 1) 30, (2, 2) 6 + 40 = 46. All
		// blocks touch, so one block remains.
		assertMatrix(new double[][] { { 1, 2, 0, 0 }, { 3, 14, 20, 5 }, { 0, 30, 46, 0 } }, a);
		try {
			a.addBlock(2, 3, new DenseMatrix(2, 2));
			fail("block past the edge");
		} catch (IllegalArgumentException e) {
		}

		BlockSparseMatrix withDiag = new BlockSparseMatrix(3, 3);
		withDiag.insertBlock(0, 0, new DiagonalMatrix(new double[] { 1, 2, 3 }));
		assertEquals(0, withDiag.get(0, 1), 0);
		assertFalse(withDiag.isSettable(1, 1));
		try {
			withDiag.set(0, 1, 1);
			fail("off the diagonal of a diagonal block");
		} catch (RuntimeException e) {
		}
		// A diagonal block occupies only its 3 diagonal cells.
		assertEquals(3, withDiag.getNumberOfElementsOccupied());

		assertMatrix(new double[][] { { 1, 2 } }, new BlockSparseMatrix(new double[][] { { 1, 2 } }).copy());
		BlockSparseMatrix original = blockA();
		Matrix copy = original.copy();
		copy.set(0, 0, 100);
		assertMatrix(A, original); // the copy has blocks of its own

		BlockSparseMatrix t = blockA();
		assertMatrix(Mat.transpose(A), t.transpose());
		t.transposeEquals();
		assertMatrix(Mat.transpose(A), t);

		BlockSparseMatrix flat = blockA();
		// The column-major flat array of B^T replaces every cell, so the result is B^T in full,
		// including (2, 0) = 2, which lay outside blockA's blocks.
		flat.setFlatArray(new DenseMatrix(B).transpose().getFlatArray());
		assertMatrix(Mat.transpose(B), flat);
	}

	@Test
	public void compactBinaryAndOccupationMaskFiles() throws Exception {
		BlockSparseMatrix a = blockA();
		// A 1x1 diagonal block fills the free cell (2, 0).
		a.insertBlock(2, 0, new DiagonalMatrix(new double[] { 7 }));
		File file = tmp.newFile();
		a.writeToCompactBinaryFile(file.getPath());
		BlockSparseMatrix back = BlockSparseMatrix.loadCompactBinaryFile(file.getPath());
		assertEquals(3, back.getBlocks().size());
		assertTrue(back.getBlocks().get(2).mat instanceof DiagonalMatrix);
		assertMatrix(a.toDenseMatrix().toArray(), back);
		// Occupied cells are 4 + 4 + 1, and the nonzeros are 1 to 7, since the second block stores
		// two zeros.
		assertEquals(4 + 4 + 1, back.getNumberOfElementsOccupied());
		assertEquals(7, back.getNumberOfNonZeroElements());
		try {
			BlockSparseMatrix.mustLoadCompactBinaryFile(new File(tmp.getRoot(), "missing").getPath());
			fail("no such file");
		} catch (RuntimeException e) {
		}

		File mask = tmp.newFile();
		a.dumpOccupationMask(mask.getPath());
		try (DataInputStream in = new DataInputStream(new FileInputStream(mask))) {
			// The mask file starts with the row and column counts as ints, then one double per
			// cell in row-major order, 1 where a block covers the cell.
			assertEquals(3, in.readInt());
			assertEquals(4, in.readInt());
			double[] expected = { 1, 1, 0, 0, 1, 1, 1, 1, 1, 0, 1, 1 };
			for (double e : expected)
				assertEquals(e, in.readDouble(), 0);
		}
		// Two 4-byte ints plus 12 doubles of 8 bytes each.
		assertEquals(8 + 12 * 8, Files.size(mask.toPath()));
	}

	@Test
	public void rowwiseConversions() {
		RowwiseSparseMatrix r = blockA().toRowwiseSorted();
		assertMatrix(A, r);
		r.sortAllRows();
		// With stored zeros split out, row 1 keeps 3, 4 and 5 at columns 0, 1 and 3, the zero at
		// column 2 from the second block gone.
		r.splitOutZeros();
		Object[] crs = r.toCompactRowStorage();
		double[][] data = (double[][]) crs[0];
		int[][] cols = (int[][]) crs[1];
		assertArrayEquals(new double[] { 3, 4, 5 }, data[1], 0);
		assertArrayEquals(new int[] { 0, 1, 3 }, cols[1]);
		// The six elements left are A's nonzeros.
		assertEquals(6, r.getElemsCounts(null));
		assertMatrix(A, RowwiseSparseMatrix.fromCompactRowStorage(3, 4, data, cols));
		assertMatrix(Mat.transpose(A), r.transpose());
		assertMatrix(new double[][] { { 1, 0 }, { 0, 2 } }, new RowwiseSparseMatrix(new DiagonalMatrix(new double[] { 1, 2 })));

		RowwiseSparseMatrix overlapping = new RowwiseSparseMatrix(1, 5);
		overlapping.insertRowPart(0, 0, new double[] { 1, 2, 3 });
		// The part at column 2 overlaps the first part, which spans columns 0 to 2, so sorting the
		// row must throw.
		overlapping.insertRowPart(0, 2, new double[] { 4 });
		try {
			overlapping.sortAllRows();
			fail("overlapping row parts");
		} catch (RuntimeException e) {
		}
	}
}
