/*
 * Multiplies matrices when at least one operand is rowwise sparse or block sparse, with optional
 * transposition of each operand. mul checks the runtime classes of both operands and, where
 * needed, converts the other one: a diagonal or block-sparse operand becomes rowwise sparse, and
 * anything else becomes dense. It then hands the pair to one of the private kernels. Each kernel
 * handles transposition itself, either by remapping indices, by passing the flags on to Mat.mul,
 * or (for two rowwise operands) by transposing both inputs first. The dimension arguments describe
 * the operands after transposition, and nRowsA by nColsB is always the shape of the result.
 */
package seed.matrix;

import java.util.ArrayList;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;


/**
 * Has no state; all behaviour lives in static methods, and mul is the only non-private one.
 */
public abstract class SparseMatOps {

public SparseMatOps(){

};

/**
 * Tests the operand classes in a fixed order: a rowwise, then b rowwise, then a block sparse, then
 * b block sparse. When neither operand is rowwise or block sparse, no branch matches and the
 * method returns null.
 */
protected final static Matrix mul(Matrix a,boolean transposeA,Matrix b,boolean transposeB,int nColsA,int nRowsA,int nColsB,int nRowsB){
    if (a instanceof RowwiseSparseMatrix) {
      if (b instanceof RowwiseSparseMatrix) {
        return mulRowwiseRowwise((RowwiseSparseMatrix)a,transposeA,(RowwiseSparseMatrix)b,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      } else if (b instanceof DiagonalMatrix) {
        // A diagonal b is turned into rowwise form so the sparse-sparse kernel can be used instead
        // of falling back to dense.
        RowwiseSparseMatrix rwB = new RowwiseSparseMatrix((DiagonalMatrix)b);
        return mulRowwiseRowwise((RowwiseSparseMatrix)a,transposeA,rwB,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      } else if (b instanceof BlockSparseMatrix) {
        RowwiseSparseMatrix rwB = ((BlockSparseMatrix)b).toRowwiseSorted();
        return mulRowwiseRowwise((RowwiseSparseMatrix)a,transposeA,rwB,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      } else {
        // Any other b, including one that is already dense, goes through toDenseMatrix; the
        // message is printed only for types that are not already dense.
        if (!(b instanceof DenseMatrix))
          System.out.println("mul(): possibly inefficient, using (RowwiseSparse * DenseMatrix) version for (RowwiseSparse * "+b.getClass().getSimpleName()+").");
        DenseMatrix dB = b.toDenseMatrix();
        return mulRowwiseDenseGivingDense((RowwiseSparseMatrix)a,transposeA,dB,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      }
    } else if (b instanceof RowwiseSparseMatrix) {
      // Mirrors the branch above with the converted operand on the left; this is reached only when
      // a is not rowwise sparse.
      if (a instanceof DiagonalMatrix) {
        RowwiseSparseMatrix rwA = new RowwiseSparseMatrix((DiagonalMatrix)a);
        return mulRowwiseRowwise(rwA,transposeA,(RowwiseSparseMatrix)b,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      } else if (a instanceof BlockSparseMatrix) {
        RowwiseSparseMatrix rwA = ((BlockSparseMatrix)a).toRowwiseSorted();
        return mulRowwiseRowwise(rwA,transposeA,(RowwiseSparseMatrix)b,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      } else {
        if (!(a instanceof DenseMatrix))
          System.out.println("mul(): possibly inefficient, using (RowwiseSparse * DenseMatrix) version for ("+a.getClass().getSimpleName()+" * RowwiseSparse).");
        DenseMatrix dA = a.toDenseMatrix();
        return mulDenseRowwiseGivingDense(dA,transposeA,(RowwiseSparseMatrix)b,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      }
    } else if (a instanceof BlockSparseMatrix) {
      // The diagonal and block-sparse cases keep the result block sparse; any other b is made
      // dense first.
      if (b instanceof DiagonalMatrix) {
        return mulBlocksparseDiagonal((BlockSparseMatrix)a,transposeA,(DiagonalMatrix)b,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      } else if (b instanceof BlockSparseMatrix) {
        return mulBlocksparseBlocksparse((BlockSparseMatrix)a,transposeA,(BlockSparseMatrix)b,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      } else {
        DenseMatrix dmB;
        if (b instanceof DenseMatrix) {
          // A dense b is used as is, so toDenseMatrix is not called on it here.
          dmB = (DenseMatrix)b;
        } else {
          System.out.println("mul(): possibly inefficient, using (BlockSparseMatrix * DenseMatrix) version for (BlockSparseMatrix * "+b.getClass().getSimpleName()+").");
          dmB = b.toDenseMatrix();
        }
        return mulBlocksparseDense((BlockSparseMatrix)a,transposeA,dmB,transposeB,nColsA,nRowsA,nColsB,nRowsB);
      }
    } else if (b instanceof BlockSparseMatrix) {
      // Only b is block sparse: op(a)*op(b) is the transpose of op(b)^T*op(a)^T.
      return Mat.mul(b, !transposeB, a, !transposeA).transpose();
    }
    return null;
  }

  /**
   * Scales each column of op(a) by the matching diagonal entry of b, so each block of a maps to
   * exactly one result block with the same shape. transposeB is not read because a diagonal matrix
   * equals its transpose. Example: a 2x3 block at r0=2, c0=5 gives a 2x3 block at (2,5) whose
   * column i is multiplied by b(5+i,5+i).
   */
  private final static BlockSparseMatrix mulBlocksparseDiagonal(BlockSparseMatrix a,boolean transposeA,DiagonalMatrix b,boolean transposeB,int nColsA,int nRowsA,int nColsB,int nRowsB){
    BlockSparseMatrix ret = new BlockSparseMatrix(nRowsA,nColsB);
    ArrayList<BlockSparseMatrix.BlockDef> blocks = a.getBlocks();
    if (transposeA) {
      for (BlockSparseMatrix.BlockDef blockOfA : blocks) {
        // The transposed block has swapped dimensions. Its column i comes from row r0+i of a, so
        // the scale factor is read from b at that index, and the block is placed at (c0, r0).
        Matrix newBlock = new DenseMatrix(blockOfA.mat.numCols,blockOfA.mat.numRows);
        for (int i=0; i<newBlock.numCols; i++) {
          int Ac = blockOfA.r0 + i;
          double d = b.get(Ac,Ac);
          for (int j=0; j<newBlock.numRows; j++)
            newBlock.set(j,i, d*blockOfA.mat.get(i,j));
        }
        ret.insertBlock(blockOfA.c0,blockOfA.r0,newBlock);
      }
    } else {
      for (BlockSparseMatrix.BlockDef blockOfA : blocks) {
        Matrix newBlock = new DenseMatrix(blockOfA.mat.numRows,blockOfA.mat.numCols);
        for (int i=0; i<newBlock.numCols; i++) {
          int Ac = blockOfA.c0 + i;
          double d = b.get(Ac,Ac);
          for (int j=0; j<newBlock.numRows; j++)
            newBlock.set(j,i, d*blockOfA.mat.get(j,i));
        }
        ret.insertBlock(blockOfA.r0,blockOfA.c0,newBlock);
      }
    }
    return ret;
  }

  /**
   * For every pair of blocks where A's column range overlaps B's row range, multiplies only the
   * overlapping slice. The product is passed to addBlock at A's row offset and B's column offset.
   * All pairs are compared, so cost grows with the product of the two block counts. Either
   * transpose flag raises NotImplementedException.
   */
  private final static BlockSparseMatrix mulBlocksparseBlocksparse(BlockSparseMatrix a,boolean transposeA,BlockSparseMatrix b,boolean transposeB,int nColsA,int nRowsA,int nColsB,int nRowsB){
    BlockSparseMatrix ret = new BlockSparseMatrix(nRowsA,nColsB);
    ArrayList<BlockSparseMatrix.BlockDef> blocks = a.getBlocks();
    if (transposeA || transposeB) throw new NotImplementedException();
    else {
      ArrayList<BlockSparseMatrix.BlockDef> blocksB = b.getBlocks();
      for (BlockSparseMatrix.BlockDef blockOfA : blocks) {
        int Ar0 = blockOfA.r0;
        int Ar1 = blockOfA.r0 + blockOfA.mat.numRows - 1;
        int Ac0 = blockOfA.c0;
        int Ac1 = blockOfA.c0 + blockOfA.mat.numCols - 1;
        for (BlockSparseMatrix.BlockDef blockOfB : blocksB) {
          int Br0 = blockOfB.r0;
          int Br1 = blockOfB.r0 + blockOfB.mat.numRows - 1;
          int Bc0 = blockOfB.c0;
          int Bc1 = blockOfB.c0 + blockOfB.mat.numCols - 1;
          // Example: A columns 3..7 and B rows 5..9 overlap on k0=5 to k1=7. partA then takes
          // A-block columns 2..4 and partB takes B-block rows 0..2, giving a product as tall as
          // the A block and as wide as the B block.
          if ((Ac1 >= Br0) && (Br1 >= Ac0)) {
            int k0 = Math.max(Ac0,Br0);
            int k1 = Math.min(Ac1,Br1);
            DenseMatrix partA = blockOfA.mat.toDenseMatrix().submatrix(0,k0-Ac0,blockOfA.mat.numRows,k1-k0+1);
            DenseMatrix partB = blockOfB.mat.toDenseMatrix().submatrix(k0-Br0,0,k1-k0+1,blockOfB.mat.numCols);
            Matrix retBlock = Mat.mul(partA,false,partB,false);
            ret.addBlock(blockOfA.r0,blockOfB.c0,retBlock);
          }
        }
      }
      return ret;
    }
  }

  /**
   * Each block of a meets only the strip of b that spans the block's inner dimension. The result
   * is one full-width block per block of a, placed at column 0 and at the block's row in op(a).
   * The four branches differ only in where that strip is cut and which flags Mat.mul receives.
   */
  private final static BlockSparseMatrix mulBlocksparseDense(BlockSparseMatrix a,boolean transposeA,DenseMatrix b,boolean transposeB,int nColsA,int nRowsA,int nColsB,int nRowsB){
    BlockSparseMatrix ret = new BlockSparseMatrix(nRowsA,nColsB);
    ArrayList<BlockSparseMatrix.BlockDef> blocks = a.getBlocks();
    for (BlockSparseMatrix.BlockDef blockOfA : blocks) {
      if (  (!transposeA) &&  (!transposeB)) {
        // Rows c0 to c0+numCols-1 of b, across all columns, line up with the block's columns.
        Matrix blockOfB = b.submatrix(blockOfA.c0,0,blockOfA.mat.numCols,b.numCols);
        Matrix resultBlock = Mat.mul(blockOfA.mat,false,blockOfB,false);
        ret.addBlock(blockOfA.r0,0,resultBlock);
      }else if (  transposeA &&  (!transposeB)) {
          // Under transposeA the block sits at (c0, r0) of op(a) and its inner dimension is a's
          // rows. So rows r0 onward of b are used, and the result lands at row c0.
          Matrix blockOfB = b.submatrix(blockOfA.r0,0,blockOfA.mat.numRows,b.numCols);
          Matrix resultBlock = Mat.mul(blockOfA.mat,true,blockOfB,false);
          ret.addBlock(blockOfA.c0,0,resultBlock);
        }else if (  (!transposeA) &&  transposeB) {
            // With b transposed, the rows of op(b) are columns of b, so a column strip of b is cut
            // and Mat.mul transposes it.
            Matrix blockOfB = b.submatrix(0,blockOfA.c0,b.numRows,blockOfA.mat.numCols);
            Matrix resultBlock = Mat.mul(blockOfA.mat,false,blockOfB,true);
            ret.addBlock(blockOfA.r0,0,resultBlock);
          }else {
          Matrix blockOfB = b.submatrix(0,blockOfA.r0,b.numRows,blockOfA.mat.numRows);
          Matrix resultBlock = Mat.mul(blockOfA.mat,true,blockOfB,true);
          ret.addBlock(blockOfA.c0,0,resultBlock);
        }
    }
    return ret;
  }

  /**
   * Builds C one row at a time: for each non-zero a(r,j) it scans row j of b and accumulates into
   * a dense row buffer. Example: row r of a has entries at columns 1 and 4, row 1 of b has one at
   * column 2, and row 4 of b has ones at columns 2 and 3. Then x[2]=a(r,1)b(1,2)+a(r,4)b(4,2) and
   * x[3]=a(r,4)b(4,3).
   */
  private final static RowwiseSparseMatrix mulRowwiseRowwise(RowwiseSparseMatrix aIn,boolean transposeA,RowwiseSparseMatrix bIn,boolean transposeB,int nColsA,int nRowsA,int nColsB,int nRowsB){
    // Transposing both inputs up front lets the loop below handle only the plain product.
    RowwiseSparseMatrix a = transposeA ? aIn.transpose() : aIn;
    RowwiseSparseMatrix b = transposeB ? bIn.transpose() : bIn;
    RowwiseSparseMatrix rowSpC = new RowwiseSparseMatrix(nRowsA, nColsB);
    // x accumulates the current row of C; xb[k]==r+1 marks entries already set for row r.
    double [] x = new double[nColsB];
    // Markers use r+1 rather than r because the array starts at zero, which would otherwise make
    // every column look already set for row 0; the marker also spares clearing x between rows.
    int [] xb = new int[nColsB];
    for (int r=0; r<nRowsA; r++)
      if (a.rowParts[r]!=null) {
        for (RowwiseSparseMatrix.RowPart rowPartA : a.rowParts[r]) {
          for (int jp=0; jp<rowPartA.data.length; jp++) {
            int j = rowPartA.c0 + jp;
            if (b.rowParts[j]!=null) {
              for (RowwiseSparseMatrix.RowPart rowPartB : b.rowParts[j]) {
                for (int kp=0; kp<rowPartB.data.length; kp++) {
                  int k = rowPartB.c0 + kp;
                  if (xb[k] == r+1)
                    x[k] += rowPartA.data[jp] * rowPartB.data[kp];
                  else {
                    xb[k] = r+1;
                    x[k] = rowPartA.data[jp] * rowPartB.data[kp];
                  }
                }
              }
            }
          }
        }
        // Every marked column becomes its own one-element row part, in ascending column order. A
        // sum that cancels to zero is still stored, and rows of a with no row parts stay empty in
        // C.
        for (int k=0; k<nColsB; k++)
          if (xb[k]==r+1)
            rowSpC.insertRowPart(r,k,new double[]{x[k]});
      }
    return rowSpC;
  }

  // Multiplies a x b, both LHS and RHS transposed as specified, and returns the result.
  // a is represented in rowwise sparse format, b is represented in dense column major format.
  private final static DenseMatrix mulRowwiseDenseGivingDense(RowwiseSparseMatrix a,boolean transposeA,DenseMatrix b,boolean transposeB,int nColsA,int nRowsA,int nColsB,int nRowsB){
    // Entries are accumulated with +=, so the array must start zeroed; element (i,j) of the result
    // is stored at j*nRowsA+i.
    double [] cData = new double[nRowsA*nColsB];
    if (!transposeA)
      for (int r=0; r<a.numRows; r++) {
        // Each stored a(r,l) adds a(r,l) times row l of op(b) into row r of C; op(b)(l,j) is read
        // as b(j,l) when b is transposed.
        if (a.rowParts[r]!=null) {
          for (RowwiseSparseMatrix.RowPart rowPart : a.rowParts[r]) {
            for (int k=0; k<rowPart.data.length; k++) {
              int l = rowPart.c0 + k;
              if (transposeB) {
                for (int j=0; j<nColsB; j++)
                  cData[j*nRowsA + r] += rowPart.data[k] * b.get(j,l);
              } else {
                for (int j=0; j<nColsB; j++)
                  cData[j*nRowsA + r] += rowPart.data[k] * b.get(l,j);
              }
            }
          }
        }
      }
    else
      for (int r=0; r<a.numRows; r++) {
        // Under transposeA the stored a(r,l) is op(a)(l,r), so it feeds row l of C and pairs with
        // row r of op(b).
        if (a.rowParts[r]!=null) {
          for (RowwiseSparseMatrix.RowPart rowPart : a.rowParts[r]) {
            for (int k=0; k<rowPart.data.length; k++) {
              int l = rowPart.c0 + k;
              if (transposeB) {
                for (int j=0; j<nColsB; j++)
                  cData[j*nRowsA + l] += rowPart.data[k] * b.get(j,r);
              } else {
                for (int j=0; j<nColsB; j++)
                  cData[j*nRowsA + l] += rowPart.data[k] * b.get(r,j);
              }
            }
          }
        }
      }
    return new DenseMatrix(nRowsA,nColsB,cData);
  }

  // Multiplies a x b, both LHS and RHS transposed as specified, and returns the result.
  // b is represented in rowwise sparse format, a is represented in dense column major format.
  private final static DenseMatrix mulDenseRowwiseGivingDense(DenseMatrix a,boolean transposeA,RowwiseSparseMatrix b,boolean transposeB,int nColsA,int nRowsA,int nColsB,int nRowsB){
    // Uses the same zero-start accumulation and layout as the rowwise-by-dense kernel, but is
    // driven by the non-zeros of b.
    double [] cData = new double[nRowsA*nColsB];
    if (!transposeB)
      for (int r=0; r<b.numRows; r++) {
        // Each stored b(r,l) adds b(r,l) times column r of op(a) into column l of C; op(a)(j,r) is
        // read as a(r,j) when a is transposed.
        if (b.rowParts[r]!=null) {
          for (RowwiseSparseMatrix.RowPart rowPart : b.rowParts[r]) {
            for (int k=0; k<rowPart.data.length; k++) {
              int l = rowPart.c0 + k;
              if (transposeA) {
                for (int j=0; j<nRowsA; j++)
                  cData[l * nRowsA + j] += rowPart.data[k] * a.get(r,j);
              } else {
                for (int j=0; j<nRowsA; j++)
                  cData[l * nRowsA + j] += rowPart.data[k] * a.get(j,r);
              }
            }
          }
        }
      }
    else
      for (int r=0; r<b.numRows; r++) {
        // Under transposeB the stored b(r,l) is op(b)(l,r), so it adds to column r of C using
        // column l of op(a).
        if (b.rowParts[r]!=null) {
          for (RowwiseSparseMatrix.RowPart rowPart : b.rowParts[r]) {
            for (int k=0; k<rowPart.data.length; k++) {
              int l = rowPart.c0 + k;
              if (transposeA) {
                for (int j=0; j<nRowsA; j++)
                  cData[r * nRowsA + j] += rowPart.data[k] * a.get(l,j);
              } else {
                for (int j=0; j<nRowsA; j++)
                  cData[r * nRowsA + j] += rowPart.data[k] * a.get(j,l);
              }
            }
          }
        }
      }
    return new DenseMatrix(nRowsA,nColsB,cData);
  }

  // Multiplies a x b, both LHS and RHS transposed as specified, and returns the result.
  // a is represented in rowwise sparse format, b is represented in dense column major format.
  private final static RowwiseSparseMatrix mulRowwiseDenseGivingRowwise(RowwiseSparseMatrix a,boolean transposeA,DenseMatrix b,boolean transposeB,int nColsA,int nRowsA,int nColsB,int nRowsB){
    // Handles only the untransposed case. The output sizes come from a.numRows and b.numCols
    // rather than from the dimension arguments.
    if (!transposeA && !transposeB) {
      RowwiseSparseMatrix c = new RowwiseSparseMatrix(a.numRows,b.numCols);
      for (int r=0; r<a.numRows; r++) {
        if (a.rowParts[r]!=null) {
          // A fresh buffer for each row keeps sums from leaking between rows. The whole buffer is
          // inserted as one row part at column 0, zeros included, while rows of a with no row
          // parts stay empty.
          double [] rowDataC = new double[b.numCols];
          for (RowwiseSparseMatrix.RowPart rowPart : a.rowParts[r]) {
            for (int k=0; k<rowPart.data.length; k++) {
              int l = rowPart.c0 + k;
              for (int j=0; j<b.numCols; j++)
                rowDataC[j] += rowPart.data[k] * b.get(l,j);
            }
          }
          c.insertRowPart(r,0,rowDataC);
        }
      }
      return c;
    } else
      throw new NotImplementedException();
  }

}
