/*
 * Checks the coordinate geometries: Cartesian, oblique (given by basis vectors in a Cartesian
 * reference) and generic (given by forward and back coordinate functions). Vectors are mapped
 * forward into a geometry and back to its reference, and the components are compared with ones
 * worked out by hand. scaled is a helper that builds the linear coordinate functions for the
 * generic case; the tests share no state.
 */
package seed.digeom;

import static org.junit.Assert.*;

import org.junit.Test;

import seed.digeom.geometries.Cartesian;
import seed.digeom.geometries.Cartesian3D;
import seed.digeom.geometries.Generic;
import seed.digeom.geometries.Oblique;
import seed.digeom.geometries.Oblique2D;

public class GeometriesTest {

	@Test
	public void cartesianHasUnitBasisAndIdentityMetric() {
		Cartesian3D g = new Cartesian3D();
		assertEquals(3, g.dim());
		// In a Cartesian geometry each row of the metric is the identity row and equals that
		// covariant basis vector's components.
		double[][] metric = g.metric(null, Vector.CO);
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(metric[i], g.coBasis(null, Vector.CO)[i].getComponents(), 0);
			for (int j = 0; j < 3; j++)
				assertEquals(i == j ? 1 : 0, metric[i][j], 0);
		}
		Vector v = new Vector(new double[] { 1, 2, 3 }, g, Vector.CONTRA);
		// Going back from a Cartesian geometry returns the very same Vector object.
		assertSame(v, g.back(v, Vector.CONTRA));
		assertTrue(v.isContra());
		assertEquals(1, g.jacobian(v), 0);
	}

	@Test
	public void oblique2DBackAndForwardAreInverse() {
		Cartesian ref = new Cartesian(2);
		// Basis vectors e0 = (2, 1) and e1 = (1, 3) in a 2D Cartesian reference.
		Oblique2D g = new Oblique2D(new Vector(2, 1, ref, Vector.CO), new Vector(1, 3, ref, Vector.CO), Vector.CO);
		// the reciprocal basis: e^i . e_j = delta_ij
		Vector[] co = g.coBasis(null, Vector.CO), contra = g.contraBasis(null, Vector.CO);
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				assertEquals(i == j ? 1 : 0, co[j].getComponents()[0] * contra[i].getComponents()[0] + co[j].getComponents()[1] * contra[i].getComponents()[1], 1e-12);

		Vector v = new Vector(new double[] { 2, 3 }, g, Vector.CONTRA);
		Vector inRef = g.back(v, Vector.CONTRA);
		// Contravariant (2, 3) maps back to 2 e0 + 3 e1 = (7, 11).
		assertArrayEquals(new double[] { 2 * 2 + 3 * 1, 2 * 1 + 3 * 3 }, inRef.getComponents(), 1e-12);
		Vector again = g.forward(inRef, Vector.CONTRA);
		assertSame(g, again.getGeometry());
		assertArrayEquals(v.getComponents(), again.getComponents(), 1e-12);
		// covariant components (v . e_i) go back through the reciprocal basis
		Vector coV = g.forward(inRef, Vector.CO);
		assertTrue(coV.isCo());
		assertArrayEquals(inRef.getComponents(), g.back(coV, Vector.CO).getComponents(), 1e-12);
	}

	/**
	 * A 2D function returning scale times coordinate i.
	 */
	static FunctionND scaled(final int i, final double scale) {
		return new FunctionND(new InfiniteDomain(2)) {
			public double eval(double[] x) {
				return scale * x[i];
			}
		};
	}

	@Test
	public void genericGoesThroughItsCoordinateFunctions() {
		// The forward functions scale by 2 and 0.5 and the back ones by 0.5 and 2, so (3, 4) goes
		// to (6, 2) and back again. The input vector carries no geometry.
		Generic g = new Generic(new IFunction[] { scaled(0, 2), scaled(1, 0.5) }, new IFunction[] { scaled(0, 0.5), scaled(1, 2) });
		assertEquals(2, g.dim());
		Vector v = g.forward(new Vector(new double[] { 3, 4 }, null, Vector.CONTRA), Vector.CONTRA);
		assertArrayEquals(new double[] { 6, 2 }, v.getComponents(), 0);
		assertSame(g, v.getGeometry());
		assertArrayEquals(new double[] { 3, 4 }, g.back(v, Vector.CONTRA).getComponents(), 0);
	}

	@Test
	public void obliqueTakesItsAxesInACartesianReference() {
		// Three 3D axes give a 3D geometry with a 3D reference.
		Oblique g = new Oblique(new double[][] { { 1, 0, 0 }, { 1, 1, 0 }, { 0, 0, 2 } });
		assertEquals(3, g.dim());
		assertEquals(3, g.getReference().dim());
		Cartesian ref = new Cartesian(2);
		assertEquals(2, new Oblique(new Vector[] { new Vector(2, 1, ref, Vector.CONTRA), new Vector(1, 3, ref, Vector.CONTRA) }, Vector.CONTRA).dim());
	}
}
