/*
 * Stores a sparse matrix row by row, each row a list of RowParts, which are runs of consecutive
 * column values starting at column c0; a null row list means an all-zero row. insertRowPart, set
 * and transpose append parts without ordering them, and sortRow or sortAllRows then orders them by
 * start column and rejects overlaps. splitOutZeros shrinks runs to their non-zero stretches. get
 * and set scan a row's parts linearly, and the compact-row-storage and dense conversions walk the
 * same lists. Copying, slot indexes and flat-array access throw NotImplementedException.
 */
package seed.matrix;

import algorithmrepository.exceptions.NotImplementedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class RowwiseSparseMatrix extends Matrix {

	private static final long serialVersionUID = 2391492439159299851L;
	 // indexed first by row and then by parts
	public ArrayList<RowPart>[] rowParts;
	
	/**
	 * Compares one part's end with the other's start: a part spanning columns 2-4 sorts before one
	 * starting at 5, while 2-4 against 4-6 throws, so overlap fails the sort instead of returning
	 * 0.
	 */
	class RowPartComparator implements Comparator<RowPart> {
		public int compare(RowPart part0, RowPart part1) {
			// Ends are inclusive: c0 = 3 with two values ends at 4.
			int end0 = part0.c0+part0.data.length-1;
			int end1 = part1.c0+part1.data.length-1;
			if (end0 < part1.c0) return -1;
			if (end1 < part0.c0) return 1;
			throw new RuntimeException("RowParts overlap: (" + part0.c0 + "-" + end0 + ") and (" + part1.c0 + "-" + end1 + ").");
		}
	}
	
	public static class RowPart {
		double[] data;
		int c0;  // col index that the partarray starts at
		public RowPart(double[] data, int c0) {
			this.data = data;
			this.c0 = c0;
		}
	}
	/**
	 * Every diagonal value, zeros included, becomes a one-element part at column r, so no row list
	 * is null.
	 */
	public RowwiseSparseMatrix(DiagonalMatrix diagMat) {
		this.numRows = diagMat.numRows;
		this.numCols = diagMat.numCols;
		this.rowParts = new ArrayList[numRows];
		double[] diagFlat = diagMat.getFlatArray();
		for (int r=0; r < numRows; r++) {
			rowParts[r] = new ArrayList<RowPart>();
			rowParts[r].add(new RowPart(new double[]{diagFlat[r]}, r));
		}
	}
	public RowwiseSparseMatrix(int numRows, int numCols) {
		this.numRows = numRows;
		this.numCols = numCols;
		// Row lists stay null until the first insertRowPart or set on that row.
		this.rowParts = new ArrayList[numRows];		
	}
	/**
	 * No order or overlap check happens here; sort the row afterwards to detect overlap.
	 */
	public void insertRowPart(int row, int col0, double[] rowPartData) {
		if (rowParts[row] == null) rowParts[row] = new ArrayList<RowPart>();
		rowParts[row].add(new RowPart(rowPartData,col0));
	}
	/** Sorts the parts of each row by c0. Overlapping parts throw an exception.
	 */
	public final void sortAllRows() {
		for (int r=0; r < numRows; r++) {
			sortRow(r);
		}
	}
	public final void sortRow(int row) {
		if (rowParts[row] == null) return;
		Collections.sort(rowParts[row], new RowPartComparator());
		
	}
	/**
	 * Splits each row part into its continuous runs of non-zero values, dropping the zeros.
	 */
	public void splitOutZeros() {
		for (int r=0; r < numRows; r++) {
			if (rowParts[r] == null) continue;
			ArrayList<RowPart> newPartsList = new ArrayList<RowPart>();
			for (RowPart rowPart : rowParts[r]) {
				// From j1, j0 skips zeros and j1 then runs to the end of the non-zero stretch;
				// data {0,5,7,0,2} at c0 = 10 gives parts {5,7} at 11 and {2} at 14.
				int j0 = 0, j1 = 0;
				do {
					for (j0 = j1; j0 < rowPart.data.length && rowPart.data[j0] == 0.0; j0++) {}
					// Trailing zeros end the scan without a part, so a row of all-zero parts
					// becomes an empty list, not null.
					if (j0 >= rowPart.data.length) {
						break; // we've reached the end
					}
					for (j1 = j0+1; j1 < rowPart.data.length && rowPart.data[j1] != 0.0; j1++) {}
					int newNCols = j1-j0;
					int newC0 = rowPart.c0 + j0;
					double[] newRowPart = new double[newNCols];
					System.arraycopy(rowPart.data, j0, newRowPart, 0, newNCols);
					newPartsList.add(new RowPart(newRowPart, newC0));					
				} while (j1 < rowPart.data.length);
			}
			rowParts[r] = newPartsList;
		}
	}
	/** Returns the data in compact row storage form: an object array of [double[][], int[][]],
	 * where the second array holds the column indexes of the values in the first.
	 */
	public Object[] toCompactRowStorage() {
		// The per-row counts size both output arrays exactly.
		int[] nElemsInRow = new int[numRows];
		getElemsCounts(nElemsInRow);
		
		double[][] data = new double[numRows][];
		int[][] colIdxs = new int[numRows][];
		for (int r=0; r < numRows; r++) { // make sparse matrix in "compact row storage" form
			data[r] = new double[nElemsInRow[r]];
			colIdxs[r] = new int[nElemsInRow[r]];
			if (rowParts[r] != null) {
				// k is the write offset into the row arrays, advanced by each part's length;
				// values come out in list order, so column indexes ascend only if the row was
				// sorted first.
				for (int k=0,j=0; j < rowParts[r].size(); j++) {
					RowPart rowPart = rowParts[r].get(j);
					System.arraycopy(rowPart.data, 0, data[r], k, rowPart.data.length);
					for (int pc=0; pc < rowPart.data.length; pc++) {
						colIdxs[r][k+pc] = rowPart.c0 + pc;
					}
					k+= rowPart.data.length;
				}
			}
		}
		return new Object[]{data, colIdxs};
	}
	/** Instantiates a sparse matrix object from compact row-like storage.
	 */
	public static RowwiseSparseMatrix fromCompactRowStorage(int nRows, int nCols, double[][] data, int[][] colIdxs) {
		RowwiseSparseMatrix sp = new RowwiseSparseMatrix(nRows, nCols);
		for (int r=0; r < nRows; r++) {
			// Each value becomes its own one-element part, and rows with no values stay null.
			int nElemsInRow = data[r].length;
			if (nElemsInRow > 0) {
				sp.rowParts[r] = new ArrayList<RowPart>();
				for (int j=0; j < nElemsInRow; j++) {
					sp.rowParts[r].add(new RowPart(new double[] {data[r][j]}, colIdxs[r][j]));
				}			
			}
		}
		return sp;
	}
	
	public DenseMatrix toDenseMatrix() {
		DenseMatrix mat = new DenseMatrix(numRows, numCols);
		// Unstored positions remain zero; where parts overlap, later ones in the list overwrite
		// earlier ones.
		for (int r=0; r < numRows; r++) {
			if (rowParts[r] != null) {
				for (RowPart rowPart : rowParts[r]) {
					for (int j=0; j < rowPart.data.length; j++) {
						mat.set(r, rowPart.c0 + j, rowPart.data[j]);
					}
				}
			}
		}
		return mat;
	}
	/** Fills in `nElemsInRow` and returns the total number of elements.
	 * If `nElemsInRow` is passed in as null, a local array is used for counting.
	 */
	public int getElemsCounts(int[] nElemsInRow ) {
		// Counts are added with +=, so a passed array must start at zero.
		if (nElemsInRow == null) nElemsInRow = new int[numRows];
		int nElemsTotal = 0;
		for (int r=0; r < numRows; r++) {
			if (rowParts[r] != null) {
				for (RowPart rowPart : rowParts[r]) {
					nElemsInRow[r] += rowPart.data.length;
				}
				nElemsTotal += nElemsInRow[r];
			}
		}
		return nElemsTotal;
	}
	@Override
	public Matrix copy() {
		throw new NotImplementedException();
	}

	@Override
	public void set(int row, int col, double value) {
		// Writes into the first part covering col, otherwise appends a one-element part, even for
		// a zero value, which may break the row's column order.
		if (rowParts[row] == null) rowParts[row] = new ArrayList<RowPart>();
		for (RowPart rowPart : rowParts[row]) {
			if (col >= rowPart.c0 && col < rowPart.c0 + rowPart.data.length) {
				rowPart.data[col - rowPart.c0] = value;
				return;
			}
		}
		rowParts[row].add(new RowPart( new double[] {value}, col));
	}

	@Override
	public boolean isSettable(int row, int col) {
		return true;
	}

	@Override
	public int index(int row, int col) {
		throw new NotImplementedException();
	}

	@Override
	public double get(int row, int col) {
		// Columns outside every part read as zero.
		if (rowParts[row] == null) return 0.0d;
		for (RowPart rowPart : rowParts[row]) {
			if (col >= rowPart.c0 && col < rowPart.c0 + rowPart.data.length) {
				return rowPart.data[col - rowPart.c0];
			}
		}
		return 0.0d;
	}
	@Override
	public RowwiseSparseMatrix transpose() {
		// Each stored value becomes a one-element part in row c0+k at column r; rows are visited
		// in ascending order, so each result row's parts come out in ascending column order.
		RowwiseSparseMatrix ret = new RowwiseSparseMatrix(numCols, numRows);
		for (int r=0; r < numRows; r++) {
			if (rowParts[r] != null) {
				for (RowPart rowPart : rowParts[r]) {
					for (int k=0; k < rowPart.data.length; k++) {
						ret.insertRowPart(rowPart.c0 + k, r, new double[]{rowPart.data[k]});
					}
				}
			}
		}
		return ret;
	}
	@Override
	public double[] getFlatArray() {
		throw new NotImplementedException();
	}

	@Override
	public void setFlatArray(double[] values) {
		throw new NotImplementedException();		
	}
	
	
}
