/*
 * A geometry spanned by a set of possibly non-orthogonal axes, given either as raw component rows
 * or as vectors. Both constructors end in init, which takes the reference geometry from the first
 * axis. init stores the axes as the covariant or contravariant basis according to the flag and
 * derives the other basis with reciprokeBasis. dim then reports the number of covariant basis
 * vectors.
 */
package seed.digeom.geometries;

import seed.digeom.Geometry;
import seed.digeom.IGeometry;
import seed.digeom.Vector;

public class Oblique extends Geometry {
    Vector[] coBasis;
    Vector[] contraBasis;
    
    /**
     * Each row of axesc becomes one covariant axis in a new Cartesian geometry whose dimension
     * equals the number of rows, e.g. {{1,0},{1,1}} gives two axes in 2D Cartesian space.
     */
    public Oblique(double[][] axesc) {
        coBasis = new Vector[axesc.length];
        IGeometry g = new Cartesian(coBasis.length);
        for (int i = 0; i < coBasis.length; i++) {
            coBasis[i] = new Vector(axesc[i], g, Vector.CO);    
        }
        init(coBasis, Vector.CO);
    }
    
    public Oblique(Vector[] axes, int coOrContra) {
        init(axes, coOrContra);
    }

    /**
     * axes must hold at least one vector, since axes[0] supplies the reference geometry; the array
     * is stored itself, not copied.
     */
    protected void init(Vector[] axes, int coOrContra) {
        setReference(axes[0].getGeometry());
        if (coOrContra == Vector.CO) {
            coBasis = axes;
            contraBasis = reciprokeBasis(coBasis);
        } else {
            contraBasis = axes;
            coBasis = reciprokeBasis(contraBasis);
        }
    }

    @Override
    public Vector back(Vector pos, int coOrContra) {
        return null;
    }
    
    protected Vector[] reciprokeBasis(Vector[] axes) {
        Vector[] ret = new Vector[axes.length];
        for (int i = 0; i < ret.length; i++) {
            
        }
        return ret;
    }
    
    /**
     * Assumes a and b are written in cartesian directions with dim==3.
     */
    protected Vector tempCross(Vector a, Vector b) {
        double[] comps1 = a.getComponents();
        double[] comps2 = b.getComponents();
        throw new RuntimeException("Not Yet Implemented");
    }

    @Override
    public Vector forward(Vector pos, int coOrContra) {
        return null;
    }

    @Override
    public Vector[] coBasis(Vector pos, int coOrContra) {
        return null;
    }

    @Override
    public Vector[] contraBasis(Vector pos, int coOrContra) {
        return null;
    }

    @Override
    public double[][] metric(Vector pos, int coOrContra) {
        return null;
    }

    @Override
    public double jacobian(Vector pos) {
        return 0;
    }

    @Override
    public int dim() {
        return coBasis.length;
    }
}
