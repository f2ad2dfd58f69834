/*
 * Pairs a function with the geometry it is defined over, kept in package-visible fields with no
 * behaviour of its own.
 */
package seed.digeom.fields;

import seed.digeom.IFunction;
import seed.digeom.IGeometry;

public class ScalarField3D {
    IGeometry geometry;
    IFunction f;
    
    public ScalarField3D(IFunction f, IGeometry geometry) {
        this.geometry = geometry;
        this.f = f;
    }
}
