/*
 * Couples one function with a geometry. The public constructor folds an array of per-component
 * functions into a single CompositeFunction, while the package-private constructor takes an
 * already combined function.
 */
package seed.digeom.fields;

import seed.digeom.CompositeFunction;
import seed.digeom.IFunction;
import seed.digeom.IGeometry;
import seed.digeom.Vector;

public class VectorField {
    IFunction f;
    IGeometry g;

    VectorField(IFunction f, IGeometry g) {
        this.f = f;
        this.g = g;
    }
    
    public VectorField(IFunction[] f, IGeometry g) {
        this.f = new CompositeFunction(f);
        this.g = g;
    }
    
    public Vector eval(Vector pos, int coOrContra) {
        if (pos.getGeometry() == g) {
            throw new RuntimeException("Not Yet Implemented");
        }
        
        return null;
    }
}
