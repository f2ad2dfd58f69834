/*
 * A Cartesian geometry fixed at three dimensions.
 */
package seed.digeom.geometries;

public class Cartesian3D extends Cartesian {
    public Cartesian3D() {
        super(3);
    }
}
