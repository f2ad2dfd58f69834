/*
 * A two-dimensional geometry with a pair of non-orthogonal basis vectors, stored as the covariant
 * or contravariant basis per the flag, with the other basis derived as its reciprocal. forward
 * turns reference components into components here by plain dot products with one basis. back
 * rebuilds reference components as a linear combination of the other basis, so the two undo each
 * other when the bases are reciprocal. The reference geometry is set to null.
 */
package seed.digeom.geometries;

import seed.digeom.Geometry;
import seed.digeom.Vector;

public class Oblique2D extends Geometry {
    Vector[] coBasis;
    Vector[] contraBasis;

    public Oblique2D(Vector b1, Vector b2, int coOrContra) {
        this.ref = null;
        
        if (coOrContra == Vector.CO) {
            coBasis = new Vector[]{b1, b2};
            contraBasis = calculateReciprocalBasis(coBasis);
        }
        else {
            contraBasis = new Vector[]{b1, b2};
            coBasis = calculateReciprocalBasis(contraBasis);
        }
    }
    
    protected Vector[] calculateReciprocalBasis(Vector[] b) {
        Vector[] ret = new Vector[b.length];
        
        double[] b1 = b[0].getComponents();
        double[] b2v = b[1].getComponents();
        // Written out per component, this is the inverse transpose of the matrix with rows b1 and
        // b2. For b1 = (a,b), b2 = (c,d) and D = ad - bc: r11 = d/D, r12 = -c/D, r21 = -b/D, r22 =
        // a/D. E.g. b1 = (1,1), b2 = (0,1) gives (1,-0.0) and (-1,1), where a zero component
        // passes through floating-point infinity.
        double r11 = 1/( + b1[0]-b2v[0]/b2v[1]*b1[1]);
        double r12 = 1/( + b1[1]-b2v[1]/b2v[0]*b1[0]);
        double r21 = 1/( + b2v[0]-b1[0]/b1[1]*b2v[1]);
        double r22 = 1/( + b2v[1]-b1[1]/b1[0]*b2v[0]);
        // Both results are marked covariant and carry no geometry, whichever basis was given.
        ret[0] = new Vector(r11,r12,null,Vector.CO);
        ret[1] = new Vector(r21,r22,null,Vector.CO);
        
        return ret;
    }

    @Override
    public Vector back(Vector pos, int coOrContra) {
        double[] refcoords = new double[dim()];
        
        // Covariant components are summed against the contravariant basis, and contravariant ones
        // against the covariant basis. E.g. with covariant basis (1,1), (0,1), covariant
        // components (5,3) give 5*(1,0) + 3*(-1,1) = (2,3).
        if (pos.isCo()) {
            for (int i = 0; i < refcoords.length; i++) {
                refcoords[i] = 0d;
                for (int j = 0; j < contraBasis.length; j++) {
                    refcoords[i] += pos.getComponents()[j]*contraBasis[j].getComponents()[i];
                }
            }
        }
        else {
            for (int i = 0; i < refcoords.length; i++) {
                refcoords[i] = 0d;
                for (int j = 0; j < coBasis.length; j++) {
                    refcoords[i] += pos.getComponents()[j]*coBasis[j].getComponents()[i];
                }
            }
        }
        
        return new Vector(refcoords, ref, coOrContra);
    }

    @Override
    public Vector forward(Vector pos, int coOrContra) {
        double[] thiscoords = new double[dim()];
        
        // Covariant components are dot products with the covariant basis; continuing the example,
        // (2,3) gives (5,3), which back turns again into (2,3).
        if (coOrContra == Vector.CO) {
            for (int i = 0; i < thiscoords.length; i++) {
                thiscoords[i] = cart_scal_prod(pos, coBasis[i]);    
            }
        }
        else {
            for (int i = 0; i < thiscoords.length; i++) {
                thiscoords[i] = cart_scal_prod(pos, contraBasis[i]);
            }
        }

        return new Vector(thiscoords, this, coOrContra);
    }
    
    /**
     * Plain Cartesian dot product over the length of v1, so v2 needs at least that many
     * components.
     */
    protected double cart_scal_prod(Vector v1, Vector v2) {
        double[] dv1 = v1.getComponents();
        double[] dv2 = v2.getComponents();
        double ret = 0d;
        
        for (int i = 0; i < dv1.length; i++) {
            ret += dv1[i] * dv2[i];
        }
        
        return ret;
    }

    @Override
    public Vector[] coBasis(Vector pos, int coOrContra) {
        return coBasis;
    }

    @Override
    public Vector[] contraBasis(Vector pos, int coOrContra) {
        return contraBasis;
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
        return 2;
    }
}
