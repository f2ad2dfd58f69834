/*
 * A three-dimensional geometry that takes a new Cartesian3D as its reference geometry and reports
 * dimension 3. Beside the Geometry methods it declares line, area and volume element methods that
 * take a position and the indices of the dimensions involved.
 */
package seed.digeom.geometries;

import seed.digeom.Geometry;
import seed.digeom.Vector;

public class Cylinder3D extends Geometry {
    
    public Cylinder3D() {
        ref = new Cartesian3D();
    }

    @Override
    public Vector back(Vector coords, int coOrContra) {
        return null;
    }

    @Override
    public Vector forward(Vector coords, int coOrContra) {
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

    
    public double dL(Vector pos, int dim) {
        return 0d;
    }
    
    public double dA(Vector pos, int dim1, int dim2) {
        return 0d;
    }
    
    public double dV(Vector pos, int dim1, int dim2, int dim3) {
        return 0d;
    }
    
    public double dVn(Vector pos, int[] dims) {
        return 0d;
    }

    @Override
    public int dim() {
        return 3;
    }
}
