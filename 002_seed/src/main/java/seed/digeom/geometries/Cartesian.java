/*
 * A flat geometry of any dimension whose basis vectors are the unit vectors and whose metric is
 * the identity matrix, both built once in the constructor. Position plays no role and every query
 * returns the same stored arrays. Covariant and contravariant bases coincide, coordinates map to
 * themselves and the Jacobian is 1.
 */
package seed.digeom.geometries;

import seed.digeom.Geometry;
import seed.digeom.Vector;

public class Cartesian extends Geometry {
    Vector[] coBasis;
    double[][] metric;
    
    public Cartesian(int dim) {
        coBasis = new Vector[dim];
        metric = new double[dim][dim];
        
        double[] components = new double[dim];
        for (int i = 0; i < dim; i++) {
            components[i] = 0;
        }
        
        // Sets one component to 1, clones the array for basis vector i and metric row i, then
        // resets it. So dim 2 yields basis (1,0), (0,1) and metric [[1,0],[0,1]].
        for (int i = 0; i < dim; i++) {
            components[i] = 1;
            coBasis[i] = new Vector(components.clone(), this, Vector.CO);
            metric[i] = components.clone();
            components[i] = 0;
        }
    }

    @Override
    public Vector back(Vector pos, int coOrContra) {
        return pos; // cartesian always refers to itself
    }

    @Override
    public Vector forward(Vector pos, int coOrContra) {
        return pos; // cartesian always refers to itself
    }

    @Override
    public Vector[] coBasis(Vector pos, int coOrContra) {
        // The stored array itself is returned, so writing into it changes this geometry for every
        // caller.
        return coBasis;
    }

    @Override
    public Vector[] contraBasis(Vector pos, int coOrContra) {
        return coBasis;
    }

    @Override
    public double[][] metric(Vector pos, int coOrContra) {
        return metric;
    }

    @Override
    public double jacobian(Vector pos) {
        return 1;
    }

    @Override
    public int dim() {
        return coBasis.length;
    }
}
