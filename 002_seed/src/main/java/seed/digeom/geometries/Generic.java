/*
 * A geometry described by component functions: forwards[i] maps reference coordinates to
 * coordinate i of this geometry, and backs[i] maps them back. The dimension is the number of
 * forward functions. The constructor also keeps, for each back function, its derivative along its
 * own index, and the given arrays are stored as they are.
 */
package seed.digeom.geometries;

import seed.digeom.Geometry;
import seed.digeom.IFunction;
import seed.digeom.Vector;

public class Generic extends Geometry {
    IFunction[] forwards;
    IFunction[] backs;
    IFunction[] dbacks;
    IFunction[][] metric; //TODO must be symmetric matrix

    public Generic(IFunction[] forwards, IFunction[] backs) {
        this.forwards = forwards;
        this.backs = backs;
        dbacks = new IFunction[backs.length];
        for (int i = 0; i < backs.length; i++) {
            // Derivative of range component 0 of backs[i] with respect to domain variable i, taken
            // once here.
            dbacks[i] = backs[i].der(0, new int[]{i}); //TODO make this more explicit
        }
    }
    
    @Override
    public Vector back(Vector vec, int coOrContra) {
        // One back function is evaluated per component of the input, each on the full component
        // array, so backs needs at least vec.dim() entries. The result lies in the reference
        // geometry and is marked contravariant whatever coOrContra is.
        double[] ret = new double[vec.dim()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = backs[i].eval(vec.getComponents());
        }
        return new Vector(ret, ref, Vector.CONTRA);
    }

    @Override
    public Vector forward(Vector refvec, int coOrContra) {
        // Mirror of back: each forward function sees all reference components, and the result
        // belongs to this geometry.
        double[] ret = new double[refvec.dim()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = forwards[i].eval(refvec.getComponents());
        }
        return new Vector(ret, this, Vector.CONTRA);
    }

    @Override
    public Vector[] coBasis(Vector pos, int coOrContra) {
        Vector[] ret = new Vector[dim()];
        
        for (int i = 0; i < ret.length; i++) {
            throw new RuntimeException("Not Yet Implemented");
        }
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
        return forwards.length;
    }
    
}
