package seed.matrix;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;

import oneLinersForAlgoTests.algoBinaryMatrixFile;

/**
 * Block sparse matrix.
 */
public class BlockSparseMatrix extends Matrix implements Serializable {
	private static final long serialVersionUID = -5229697274800811967L;
	/**
	 * Definition of a block.
	 */
	public class BlockDef {
		/**
		 * Row of (0,0) element in the block within the parent matrix.
		 */
		int r0;
		/**
		 * Column of (0,0) element in the block within the parent matrix.
		 */
		int c0;
		/**
		 * The block.
		 */
		Matrix mat;
	};

	/**
	 * Blocks do not overlap while the checks are on. get and set use the first block that contains
	 * a cell.
	 */
	private ArrayList<BlockDef> blocks = new ArrayList<BlockDef>();

	/**
	 * When true, insertBlock validates neither bounds nor overlap. Overlapping blocks would make
	 * get and set use the first match, and toDenseMatrix lets later blocks overwrite earlier ones.
	 */
	private boolean disableBlockChecks = false;

	/**
	 * Create a block sparse matrix with one full block
	 * 
	 * @param matrix
	 */
	public BlockSparseMatrix(double[][] matrix) {
		this(matrix, false);
	}

	/**
	 * Create a block sparse matrix with one full block
	 * 
	 * @param matrix
	 * @param disableBlockChecks
	 */
	public BlockSparseMatrix(double[][] matrix, boolean disableBlockChecks) {
		this.disableBlockChecks = disableBlockChecks;
		this.numRows = matrix.length;
		// Every row is taken to be as long as row 0; an empty outer array throws here.
		this.numCols = matrix[0].length;
		blocks.clear();
		insertBlock(0, 0, new DenseMatrix(matrix));
	}

	/**
	 * Create a block-sparse matrix with no marked blocks
	 * 
	 * @param numRows
	 * @param numCols
	 */
	public BlockSparseMatrix(int numRows, int numCols) {
		this(numRows, numCols, false);
	}

	/**
	 * Create a block-sparse matrix with no marked blocks. Setting disableBlockChecks
	 * to true skips the bounds and overlap checks in insertBlock, assuming it is
	 * passed correct arguments.
	 * 
	 * @param numRows
	 * @param numCols
	 * @param disableBlockChecks
	 */
	public BlockSparseMatrix(int numRows, int numCols, boolean disableBlockChecks) {
		this.disableBlockChecks = disableBlockChecks;
		this.numRows = numRows;
		this.numCols = numCols;
		// Element data lives only in the blocks; this array stays empty until setFlatArray makes
		// it the array of its one block.
		this.values = new double[] {};
		blocks.clear();
	}

	/**
	 * Create a block-sparse matrix with one full block
	 * 
	 * @param numRows
	 * @param numCols
	 * @param flatArray
	 */
	public BlockSparseMatrix(int numRows, int numCols, double[] flatArray) {
		this(numRows, numCols, flatArray, false);
	}

	/**
	 * Create a block-sparse matrix with one full block
	 * 
	 * @param numRows
	 * @param numCols
	 * @param flatArray
	 * @param disableBlockChecks
	 */
	public BlockSparseMatrix(int numRows, int numCols, double[] flatArray, boolean disableBlockChecks) {
		this.disableBlockChecks = disableBlockChecks;
		this.numRows = numRows;
		this.numCols = numCols;
		int size = numRows * numCols;
		blocks.clear();
		if (flatArray.length != size) {
			throw new RuntimeException("flatArray.length != numRows*numCols: " + flatArray.length + " != " + numRows
					+ "*" + numCols);
		}
		insertBlock(0, 0, new DenseMatrix(numRows, numCols, flatArray));
	}

	/**
	 * Inserts a block into the sparse matrix at the given row and column. If the
	 * new block collides with any existing block, they will be joined using
	 * addition.
	 * 
	 * @param startRow
	 * @param startCol
	 * @param newBlock
	 */
	public void addBlock(int startRow, int startCol, Matrix newBlock) {
		boolean diagonalOnly = newBlock instanceof DiagonalMatrix;
		if (startRow + newBlock.numRows > numRows || startCol + newBlock.numCols > numCols) {
			throw new IllegalArgumentException("Block exceeds edges of matrix.");
		}
		// Ends are inclusive: a 2x4 block at (2,3) covers rows 2..3 and columns 3..6.
		int Br0 = startRow, Br1 = startRow + newBlock.numRows - 1;
		int Bc0 = startCol, Bc1 = startCol + newBlock.numCols - 1;
		// Only the first overlapping block is merged here; the recursive call merges any others
		// that the bounding box now reaches.
		for (int i = 0; i < blocks.size(); i++) {
			BlockDef block = blocks.get(i);
			int Ar0 = block.r0, Ar1 = block.r0 + block.mat.numRows - 1;
			int Ac0 = block.c0, Ac1 = block.c0 + block.mat.numCols - 1;
			boolean isDiagonal = block.mat instanceof DiagonalMatrix;
			if (isBoxCollision(Ar0, Ac0, Ar1, Ac1, Br0, Bc0, Br1, Bc1)) {
				// Found an already existing block that overlaps the new block.

				// Delete it
				blocks.remove(i);
				// Now determine the bounds of the new combined block, C
				int Cc0 = Math.min(Ac0, Bc0);
				int Cc1 = Math.max(Ac1, Bc1);
				int Cr0 = Math.min(Ar0, Br0);
				int Cr1 = Math.max(Ar1, Br1);
				int numColsC = Cc1 - Cc0 + 1;
				// Example: A at rows 0..1, cols 0..1 and B at rows 1..2, cols 1..3 give C with
				// rows 0..2 and cols 0..3, a 3x4 block. Cells in neither A nor B stay 0.
				int numRowsC = Cr1 - Cr0 + 1;
				// Make a new dense matrix that can hold both A and B.
				double[] newFlat = new double[numRowsC * numColsC];
				// A is in at its new position
				for (int c = 0; c < block.mat.numCols; c++) {
					int Cc = Ac0 + c - Cc0;
					for (int r = 0; r < block.mat.numRows; r++) {
						int Cr = Ar0 + r - Cr0;
						// Plain assignment is enough because newFlat starts at zero; the layout is
						// column-major with numRowsC per column.
						newFlat[Cc * numRowsC + Cr] = block.mat.get(r, c);
					}
				}
				// B is added to its new position
				for (int c = 0; c < newBlock.numCols; c++) {
					int Cc = Bc0 + c - Cc0;
					for (int r = 0; r < newBlock.numRows; r++) {
						int Cr = Br0 + r - Cr0;
						// += makes cells covered by both A and B hold their sum.
						newFlat[Cc * numRowsC + Cr] += newBlock.get(r, c);
					}
				}
				// The merged block is always dense, even when A or B was diagonal.
				Matrix C = new DenseMatrix(numRowsC, numColsC, newFlat);
				// Add the combined block; it is merged again if it overlaps further
				// blocks.
				addBlock(Cr0, Cc0, C);
				return;
			}
		}
		// This block B overlaps no existing block and can be inserted
		BlockDef newBlockDef = new BlockDef();
		newBlockDef.r0 = startRow;
		newBlockDef.c0 = startCol;
		newBlockDef.mat = newBlock;
		blocks.add(newBlockDef);
	}

	/**
	 * Inserts a block into the sparse matrix at the given row and column. If the
	 * new block collides with any existing block, this will throw an exception.
	 * 
	 * @param startRow
	 * @param startCol
	 * @param newBlock
	 */
	public void insertBlock(int startRow, int startCol, Matrix newBlock) {

		int blockRows = newBlock.numRows;
		int blockCols = newBlock.numCols;

		// The checks run by default, including for every block read by fromCompactBinary and every
		// block copied by transpose.
		if (!disableBlockChecks) {

			if (startRow + blockRows > numRows || startCol + blockCols > numCols) {
				throw new IllegalArgumentException("Block exceeds edges of matrix.");
			}
			int Br0 = startRow, Br1 = startRow + blockRows - 1;
			int Bc0 = startCol, Bc1 = startCol + blockCols - 1;
			for (BlockDef block : blocks) {
				int Ar0 = block.r0, Ar1 = block.r0 + block.mat.numRows - 1;
				int Ac0 = block.c0, Ac1 = block.c0 + block.mat.numCols - 1;
				if (isBoxCollision(Ar0, Ac0, Ar1, Ac1, Br0, Bc0, Br1, Bc1)) {
					throw new IllegalArgumentException(
							"New block (" + Bc0 + "," + Br0 + ")-(" + Bc1 + "," + Br1 + ") overlaps block (" + Ac0 + ","
									+ Ar0 + ")-(" + Ac1 + "," + Ar1 + ").");
				}
			}
		}
		BlockDef newBlockDef = new BlockDef();
		newBlockDef.r0 = startRow;
		newBlockDef.c0 = startCol;
		newBlockDef.mat = newBlock;
		this.blocks.add(newBlockDef);
	}

	/**
	 * Test if two boxes (Ar0,Ac0)-(Ar1,Ac1) and (Br0,Bc0)-(Br1,Bc1) are overlapping.
	 * 
	 * @param Ar0
	 * @param Ac0
	 * @param Ar1
	 * @param Ac1
	 * @param Br0
	 * @param Bc0
	 * @param Br1
	 * @param Bc1
	 * @return
	 */
	public static final boolean isBoxCollision(int Ar0, int Ac0, int Ar1, int Ac1, int Br0, int Bc0, int Br1, int Bc1) {
		// The bounds are inclusive, so boxes that share a row or column collide. A at cols 0..2
		// and B at cols 3..5 do not, because 3 <= 2 is false.
		return (Bc1 >= Ac0 && Bc0 <= Ac1 && Br1 >= Ar0 && Br0 <= Ar1);
	}

	/**
	 * Leaves the dimensions at 0 and the block list empty.
	 */
	protected BlockSparseMatrix() {

	}

	@Override
	public Matrix copy() {
		// The copy gets its own block list, holding copies of the blocks.
		BlockSparseMatrix ret = (BlockSparseMatrix) copyBasics();
		ret.blocks = new ArrayList<BlockDef>();
		for (BlockDef block : blocks)
			ret.insertBlock(block.r0, block.c0, block.mat.copy());
		return ret;
	}

	@Override
	public void setFlatArray(double[] values) {
		if (values.length != numRows * numCols) {
			throw new RuntimeException(
					"Number of elements in the array has to be numRows*numCols (" + numRows + "*" + numCols + ")");
		}
		// The values become one dense block over the whole matrix, in place of the blocks held.
		blocks.clear();
		insertBlock(0, 0, new DenseMatrix(numRows, numCols, values));
		this.values = values;
	}

	@Override
	public DenseMatrix toDenseMatrix() {
		double[] denseFlat = new double[numRows * numCols];
		for (BlockDef block : blocks) {
			boolean isDiagonal = block.mat instanceof DiagonalMatrix;
			for (int c = 0; c < block.mat.numCols; c++) {
				if (isDiagonal) {
					// For a diagonal block only the diagonal is written; the loop bound numCols
					// treats the block as square.
					denseFlat[index(block.r0 + c, block.c0 + c)] = block.mat.get(c, c); 
				} else {
					// Block column c begins at c*numRows in the block's column-major array and is
					// contiguous in the result too, so a single copy moves the whole column.
					System.arraycopy(block.mat.getFlatArray(), c * block.mat.numRows, denseFlat,
							index(block.r0, block.c0 + c), block.mat.numRows);
				}
			}
		}
		return new DenseMatrix(numRows, numCols, denseFlat);

	}

	/**
	 * Column-major index of (row,col) in a dense flat array of this matrix's size.
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	@Override
	public int index(int row, int col) {
		// With 3 rows, (1,2) maps to 1 + 2*3 = 7.
		return row + col * numRows;
	}

	@Override
	public boolean isSettable(int row, int col) {
		// Returns false for every cell of a diagonal block and for cells outside all blocks.
		for (BlockDef block : blocks) {
			int Ar0 = block.r0, Ar1 = block.r0 + block.mat.numRows - 1;
			int Ac0 = block.c0, Ac1 = block.c0 + block.mat.numCols - 1;
			boolean isDiagonal = block.mat instanceof DiagonalMatrix;
			if (row >= Ar0 && row <= Ar1 && col >= Ac0 && col <= Ac1) {
				// Position (row,col) is in this block.
				if (isDiagonal) {
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public double get(int row, int col) {
		// A cell outside every block reads as 0.
		for (BlockDef block : blocks) {
			int Ar0 = block.r0, Ar1 = block.r0 + block.mat.numRows - 1;
			int Ac0 = block.c0, Ac1 = block.c0 + block.mat.numCols - 1;
			boolean isDiagonal = block.mat instanceof DiagonalMatrix;
			if (row >= Ar0 && row <= Ar1 && col >= Ac0 && col <= Ac1) {
				// Position (row,col) is in this block.
				int blockCol = col - Ac0;
				int blockRow = row - Ar0;
				if (isDiagonal) {
					if (blockCol == blockRow) {
						return block.mat.get(blockCol, blockCol);
					} else {
						// Off diagonal element in diagonal block
						return 0;
					}
				} else {
					return block.mat.get(blockRow, blockCol);
				}
			}
		}
		return 0;
	}

	@Override
	public void set(int row, int col, double value) {
		// set never creates a block, so the block layout is fixed and cells outside it throw.
		for (BlockDef block : blocks) {
			int Ar0 = block.r0, Ar1 = block.r0 + block.mat.numRows - 1;
			int Ac0 = block.c0, Ac1 = block.c0 + block.mat.numCols - 1;
			boolean isDiagonal = block.mat instanceof DiagonalMatrix;
			if (row >= Ar0 && row <= Ar1 && col >= Ac0 && col <= Ac1) {
				// Position (row,col) is in this block.
				int blockCol = col - Ac0;
				int blockRow = row - Ar0;
				if (isDiagonal) {
					if (blockCol == blockRow) {
						block.mat.set(blockCol, blockCol, value);
					} else {
						// Off diagonal element in diagonal block
						throw new RuntimeException("Element (" + row + "," + col
								+ ") is off the diagonal in a diagonal block so cannot be set.");
					}
				} else {
					block.mat.set(blockRow, blockCol, value);
				}
				return;
			}
		}
		throw new RuntimeException("Element (" + row + "," + col + ") is not on a block.");
	}

	/**
	 * Transposing a block sparse matrix is done block by block.
	 */
	@Override
	public BlockSparseMatrix transpose() {
		// Transposition keeps blocks from overlapping, so the checked insertBlock calls do not
		// throw when the source has no overlaps.
		BlockSparseMatrix ret = new BlockSparseMatrix(numCols, numRows);
		for (BlockDef block : blocks) {
			ret.insertBlock(block.c0, block.r0, block.mat.transpose());
		}
		return ret;
	}

	/**
	 * Transposing a block sparse matrix is done block by block.
	 */
	@Override
	public Matrix transposeEquals() {
		for (BlockDef block : blocks) {
			// The block origin swaps row and column, as in transpose().
			int tmp = block.c0;
			block.c0 = block.r0;
			block.r0 = tmp;
			block.mat.transposeEquals();
		}
		int tmp = numCols;
		numCols = numRows;
		numRows = tmp;
		return this;
	}

	/**
	 * Write the sparse matrix to a file in the compact binary format.
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public void writeToCompactBinaryFile(String fileName) throws IOException {
		FileOutputStream file = new FileOutputStream(fileName);
		try {
			outputCompactBinary(file);
		} finally {
			file.close();
		}
	}

	/**
	 * Turns IOException into RuntimeException for callers that cannot declare checked exceptions.
	 */
	public void mustWriteToCompactBinaryFile(String fileName) {
		try {
			writeToCompactBinaryFile(fileName);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Output to compact binary format.
	 * 
	 * @param out
	 * @throws IOException
	 */
	public void outputCompactBinary(OutputStream out) throws IOException {
		// DataOutputStream writes big-endian values; fromCompactBinary reads them back through
		// ByteBuffer, which is big-endian by default.
		DataOutputStream ds = new DataOutputStream(out);

		// First number is number of rows, then number of columns.
		ds.writeInt(numRows);
		ds.writeInt(numCols);

		// Write the blocks in as they are recorded in the BlockDefs.
		// Each record has the following structure:
		// 0 Row number of first row in the block within the parent matrix.
		// 1. Column number of the first column in the block within the parent matrix.
		// 2. Number of rows in the block.
		// 3. Number of columns in the block.
		// 4. Either marker -1 for diagonal block or 0 for non-diagonal block.
		// 5..n. Data, flat array as if it would come from a DenseMatrix while taking
		// care
		// about special conditions for Diagonal matrix.
		for (BlockDef block : blocks) {
			int Ar0 = block.r0;
			int Ac0 = block.c0;
			boolean isDiagonal = block.mat instanceof DiagonalMatrix;
			ds.writeInt(Ar0);
			ds.writeInt(Ac0);
			ds.writeInt(block.mat.numRows);
			ds.writeInt(block.mat.numCols);
			// The reader treats any nonzero marker as diagonal.
			ds.writeInt(isDiagonal ? -1 : 0);
			if (isDiagonal) {
				// Every available element here represent a true data record.
				for (int i = 0; i < block.mat.numRows; i++) {
					ds.writeDouble(block.mat.get(i, i));
				}
			} else {
				// Column by column, as in the flat array of a DenseMatrix.
				for (int j = 0; j < block.mat.numCols; j++) {
					for (int i = 0; i < block.mat.numRows; i++) {
						ds.writeDouble(block.mat.get(i, j));
					}
				}
			}
		}

	}

	/**
	 * Load a compact binary matrix from a file.
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static final BlockSparseMatrix loadCompactBinaryFile(String fileName) throws IOException {
		FileInputStream file = new FileInputStream(fileName);
		try {
			FileChannel ch = file.getChannel();
			BlockSparseMatrix sp = BlockSparseMatrix.fromCompactBinary(ch);
			return sp;
		} finally {
			file.close();
		}
	}

	/**
	 * Load a compact binary matrix from a file. Will not throw any checked
	 * Exception if the file reading fails but will throw a RuntimeException
	 * instead.
	 * 
	 * @param fileName
	 * @return
	 */
	public static final BlockSparseMatrix mustLoadCompactBinaryFile(String fileName) {
		try {
			return loadCompactBinaryFile(fileName);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Create a compact binary matrix from a file channel.
	 * 
	 * @param in
	 * @return
	 * @throws IOException
	 */
	public static final BlockSparseMatrix fromCompactBinary(FileChannel in) throws IOException {

		// The header is two 4-byte ints: rows, then columns.
		ByteBuffer bBuf = ByteBuffer.allocate(8);
		IntBuffer iBuf = bBuf.asIntBuffer();
		in.read(bBuf);
		int nRows = iBuf.get();
		int nCols = iBuf.get();
		// Checks are on, so blocks in the file that overlap or fall outside the matrix throw.
		BlockSparseMatrix sp = new BlockSparseMatrix(nRows, nCols);
		// Now follow the structure in the output method
		bBuf = ByteBuffer.allocate(4 * 5);
		iBuf = bBuf.asIntBuffer();
		Matrix blockMat;
		while (true) {
			// Both views are rewound so each record header refills the same 20-byte buffer from
			// the start.
			bBuf.rewind();
			iBuf.rewind();
			in.read(bBuf);
			// A short header read marks the end of the data; a partial trailing header is dropped
			// without an error.
			if (bBuf.position() < 4 * 5) {
				break; // Not enough data in file for have new records
			}
			int Ar0 = iBuf.get();
			int Ac0 = iBuf.get();
			int nRowsBlock = iBuf.get();
			int nColsBlock = iBuf.get();
			boolean isDiag = iBuf.get() != 0;

			if (isDiag) {
				ByteBuffer bBuf2 = ByteBuffer.allocate(nRowsBlock * 8);
				DoubleBuffer dBuf2 = bBuf2.asDoubleBuffer();
				in.read(bBuf2);
				double[] diagData = new double[nRowsBlock];
				dBuf2.get(diagData);
				blockMat = new DiagonalMatrix(diagData);

			} else {
				ByteBuffer bBuf2 = ByteBuffer.allocate(nRowsBlock * nColsBlock * 8);
				DoubleBuffer dBuf2 = bBuf2.asDoubleBuffer();
				in.read(bBuf2);
				double[] blockData = new double[nRowsBlock * nColsBlock];
				dBuf2.get(blockData);
				blockMat = new DenseMatrix(nRowsBlock, nColsBlock, blockData);
			}
			sp.insertBlock(Ar0, Ac0, blockMat);
		}
		return sp;
	}

	public RowwiseSparseMatrix toRowwiseSorted() {

		RowwiseSparseMatrix rowwise = new RowwiseSparseMatrix(this.numRows, this.numCols);
		int nElems = 0;
		for (BlockDef block : blocks) {

			double[] blockFlatData = null;
			if (!(block.mat instanceof DiagonalMatrix)) {
				// The flat data is fetched once per block, not once per row.
				blockFlatData = block.mat.toDenseMatrix().getFlatArray();
			}
			for (int br = 0; br < block.mat.numRows; br++) {
				int gr = block.r0 + br;
				if (block.mat instanceof DiagonalMatrix) {
					// A diagonal block adds a one-element part at column c0+br for each row.
					rowwise.insertRowPart(gr, block.c0 + br, new double[] { block.mat.get(br, br) });
				} else {
					double[] blockRowData = new double[block.mat.numCols];
					// The dense flat array is column-major.
					for (int bc = 0; bc < block.mat.numCols; bc++) {
						// Column-major: the element at (br,bc) sits at bc*numRows + br.
						blockRowData[bc] = blockFlatData[bc * block.mat.numRows + br];
					}
					rowwise.insertRowPart(gr, block.c0, blockRowData);
				}
			}
		}

		return rowwise;
	}

	public int getNumberOfElementsOccupied() {
		int n = 0;
		for (BlockDef block : blocks) {
			// Adds the length of each block's stored values array, zeros included.
			n += block.mat.values.length;
		}
		return n;
	}

	public int getNumberOfNonZeroElements() {
		int n = 0;
		for (BlockDef block : blocks) {
			for (int i = 0; i < block.mat.values.length; i++) {
				// Exact comparison, so -0.0 also counts as zero.
				if (block.mat.values[i] != 0)
					n++;
			}
		}
		return n;
	}

	/**
	 * Creates a dense matrix where 1 is inserted into the positions where a block
	 * overlapping that index exists, 0 elsewhere. Write the matrix to a file. 
	 * 
	 * @param fileName
	 */
	public void dumpOccupationMask(String fileName) {
		// Indexed [row][col] here, unlike the column-major flat arrays. The whole box of a block
		// is marked, off-diagonal cells of diagonal blocks included.
		double[][] out = new double[this.numRows][this.numCols];
		for (BlockDef block : blocks) {
			for (int c=0; c<block.mat.numCols; c++) {
				for (int r=0; r<block.mat.numRows; r++) {
						out[block.r0+r][block.c0+c] = 1;
				}
			}
		}
		algoBinaryMatrixFile.mustWrite(fileName, out, false);
	}
	
	/**
	 * Gives the list of blocks.
	 * @return
	 */
	public ArrayList<BlockDef> getBlocks(){
		// Returns the live list; changes made through it bypass the overlap checks.
		return this.blocks;
	}

}
