/*
 * Checks the function library by comparing values, derivatives and ranges with closed forms worked
 * out by hand or with finite-difference operators. Each test builds its own functions, so nothing
 * is shared between tests. Value is the one helper: a parameter node whose number can be changed
 * between evaluations, to show when a function reads its parameters and when it keeps a copy.
 * Tolerances are 1e-2 to 1e-5 where a difference quotient takes part, and 1e-12 or exact where two
 * closed forms meet.
 */
package seed.digeom;

import static org.junit.Assert.*;

import org.junit.Test;

import seed.digeom.functions.Bowl;
import seed.digeom.functions.Cos;
import seed.digeom.functions.FuncConst;
import seed.digeom.functions.Identity;
import seed.digeom.functions.Polynomial;
import seed.digeom.functions.Sin;
import seed.digeom.operators.function.OpCentrDiff2Der;
import seed.digeom.operators.function.OpCentrDiffDer;
import seed.digeom.operators.function.OpForwDiffDer;
import seed.digeom.operators.function.OpFuncAdd;
import seed.digeom.operators.function.OpFuncCos;
import seed.digeom.operators.function.OpFuncGradAnalytical;
import seed.digeom.operators.function.OpFuncGradCentrDiff;
import seed.digeom.operators.function.OpFuncGradForwDiff;
import seed.digeom.operators.function.OpFuncLinearTransform;
import seed.digeom.operators.function.OpFuncMul;
import seed.digeom.operators.function.OpFuncSin;
import seed.digeom.operators.value.OpValAdd;
import seed.digeom.operators.value.OpValMul;
import seed.digeom.operators.value.OpValPow;

public class FunctionsTest {

	/** A value node that can be changed, to watch parameters being read. */
	static class Value extends Node implements IDoubleValue {
		/**
		 * Package-private so a test can overwrite it between calls; eval returns whatever it holds
		 * at that moment.
		 */
		double v;
		Value(double v) { this.v = v; }
		public double eval() { return v; }
	}

	@Test
	public void analyticDerivativesMatchDifferences() {
		// From the expected values below, Sin and Cos take amplitude, angular frequency and phase,
		// so Sin(2, 3, 0.5) is 2 sin(3x + 0.5). Polynomial takes its coefficients from the
		// constant term up.
		IFunction[] fs = { new Sin(2, 3, 0.5), new Cos(1.5, 2, -0.3), new Polynomial(new double[] { 1, -2, 0.5, 0.25 }) };
		for (IFunction f : fs)
			for (double x = -1; x <= 1; x += 0.5) {
				// The points are x = -1, -0.5, 0, 0.5 and 1. The second difference gets the widest
				// tolerance, since it divides by the square of a small step.
				assertEquals(new OpCentrDiffDer(f, 0, 0).eval(new double[] { x }), f.der(1).eval(x), 1e-5);
				assertEquals(new OpCentrDiff2Der(f, 0, 0, 0).eval(new double[] { x }), f.der(2).eval(x), 1e-2);
				// der(0, 0) is the first derivative along dimension 0, set against a one-sided
				// difference and so held to 1e-4.
				assertEquals(new OpForwDiffDer(f, 0, 0).eval(new double[] { x }), f.der(0, 0).eval(x), 1e-4);
			}
		// sin'' = -sin, cos'''' = cos scaled by w^4
		assertEquals(-2 * 9 * Math.sin(3 * 0.7 + 0.5), new Sin(2, 3, 0.5).der(2).eval(0.7), 1e-12);
		// Four derivatives of 1.5 cos(2x - 0.3) bring out 2^4 = 16 with the sign back to plus.
		assertEquals(1.5 * 16 * Math.cos(2 * 0.7 - 0.3), new Cos(1.5, 2, -0.3).der(4).eval(0.7), 1e-12);
		// The cubic coefficient 0.25 times 3! gives 1.5, a constant that is the same at any x,
		// such as 5.
		assertEquals(6 * 0.25, new Polynomial(new double[] { 1, -2, 0.5, 0.25 }).der(3).eval(5), 1e-12);
		assertEquals(0, new Polynomial(new double[] { 1, -2 }).der(2).eval(5), 0);
		assertEquals(1, new Identity().der(1).eval(7), 0);
		assertEquals(0, new FuncConst(4).der(1).eval(7), 0);
	}

	@Test
	public void functionOperatorsAndChainRule() {
		Polynomial p = new Polynomial(new double[] { 0.5, 1, 2 }); // p' = 1 + 4x
		Sin s = new Sin(1, 1, 0);
		// px is p(0.3) = 0.5 + 0.3 + 2 * 0.09 = 0.98.
		double x = 0.3, px = 0.5 + 0.3 + 0.18;
		assertEquals(Math.sin(x) + px, new OpFuncAdd(s, p).eval(x), 1e-12);
		assertEquals(Math.sin(x) * px, new OpFuncMul(s, p).eval(x), 1e-12);
		assertEquals(Math.cos(x) + 1 + 4 * x, new OpFuncAdd(s, p).der(0, 0).eval(x), 1e-12);
		assertEquals(Math.cos(x) * px + Math.sin(x) * (1 + 4 * x), new OpFuncMul(s, p).der(0, 0).eval(x), 1e-12);
		// der(0, {0}) differentiates along dimension 0 through the chain rule: cos(p) times p' = 1
		// + 4x.
		assertEquals(Math.cos(px) * (1 + 4 * x), new OpFuncSin(p).der(0, new int[] { 0 }).eval(x), 1e-12);
		assertEquals(-Math.sin(px) * (1 + 4 * x), new OpFuncCos(p).der(0, new int[] { 0 }).eval(x), 1e-12);
		// A ValConst in the product scales the function by its value, here 3.
		assertEquals(3 * Math.cos(px), new OpFuncMul(new ValConst(3), new OpFuncCos(p)).eval(x), 1e-12);
		// second derivative through the chain of products: (-sin(p)p')' = -cos(p)p'^2 - sin(p)p''
		double d2 = -Math.cos(px) * (1 + 4 * x) * (1 + 4 * x) - Math.sin(px) * 4;
		// The dims list {0, 0} asks for the second derivative along dimension 0.
		assertEquals(d2, new OpFuncCos(p).der(0, new int[] { 0, 0 }).eval(x), 1e-12);
		// a value times a function takes the function's domain, so sin over it and sin'' work
		assertEquals(Math.sin(2 * Math.sin(0.5)), new OpFuncSin(new OpFuncMul(new ValConst(2), s)).eval(0.5), 1e-12);
		Polynomial f = new Polynomial(new double[] { 1, 2 });
		// f = 1 + 2x gives f(0.3) = 1.6, f' = 2 and f'' = 0, so sin(f)'' = -sin(1.6) * 2^2.
		assertEquals(-4 * Math.sin(1.6), new OpFuncSin(f).der(0, new int[] { 0, 0 }).eval(x), 1e-12);

		// lt.eval(5) equals p(2), which fits the argument being mapped as (5 - 1) / 2 before p
		// sees it.
		OpFuncLinearTransform lt = new OpFuncLinearTransform(p, new double[] { 2 }, new double[] { 1 });
		assertEquals(p.eval(2), lt.eval(5), 1e-12);
		assertEquals(2, lt.transformBack(lt.transform(new double[] { 2 }))[0], 1e-12);
		// Asking for the transform's derivative must throw a RuntimeException.
		try {
			lt.der(0, new int[] { 0 });
			fail("derivative of a linear transform is not implemented");
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void gradientOperatorsOfBowl() {
		// The expected numbers make Bowl x0^2 + x1^2: gradient (2, -4) at (1, -2), value 34 at (3,
		// 5).
		Bowl bowl = new Bowl();
		double[] x = { 1, -2 };
		assertArrayEquals(new double[] { 2, -4 }, new OpFuncGradCentrDiff(bowl).geval(x), 1e-6);
		assertArrayEquals(new double[] { 2, -4 }, new OpFuncGradForwDiff(bowl).geval(x), 1e-4);
		// Here the central difference gets an explicit step of 1e-3 for each dimension.
		assertArrayEquals(new double[] { 2, -4 }, new OpFuncGradCentrDiff(bowl, new double[] { 1e-3, 1e-3 }).geval(x), 1e-6);
		assertArrayEquals(new double[] { 1, -2 }, x, 0); // the operators put x back
		// analytic derivatives along the dims asked for, as the gradient and chain rules call them
		assertEquals(10, bowl.der(new int[] { 1 }).eval(3, 5), 0);
		assertEquals(2, bowl.der(new int[] { 1, 1 }).eval(3, 5), 0);
		assertEquals(0, bowl.der(new int[] { 0, 1 }).eval(3, 5), 0);
		OpFuncGradAnalytical grad = new OpFuncGradAnalytical(bowl);
		assertArrayEquals(new double[] { 2, 4 }, grad.geval(new double[] { 1, 2 }), 0);
		// The gradient's component 1 differentiated along dimension 0 is a mixed second derivative
		// of the bowl, which is 0.
		assertEquals(0, grad.der(1, new int[] { 0 }).eval(3, 5), 0);
		// Component 0 along dimension 1: cos of the bowl value 34 times the bowl slope 2 * 5.
		assertEquals(Math.cos(34) * 10, new OpFuncSin(bowl).der(0, 1).eval(3, 5), 1e-12);
	}

	@Test
	public void compositeCounterAndLineSlice() {
		// The composite stacks its functions' outputs, so at 2 it gives sin(2) and 2^2.
		CompositeFunction c = new CompositeFunction(new IFunction[] { new Sin(1, 1, 0), new Polynomial(new double[] { 0, 0, 1 }) });
		assertArrayEquals(new double[] { Math.sin(2), 4 }, c.geval(new double[] { 2 }), 1e-12);
		// The first argument selects component 1, the square; its derivative at 2 is 4.
		assertEquals(4, c.der(1, new int[] { 0 }).eval(2), 1e-12);

		FunctionNDCounter counter = new FunctionNDCounter(new Bowl());
		counter.evals(new double[][] { { 1, 1 }, { 2, 2 } });
		counter.eval(3, 3);
		// The batch call counts each of its two points, and the single call adds one: 3.
		assertEquals(3, counter.getNumEval());

		// The slice is t -> bowl((1, 2) + t (0, 1)); at t = 3 it reaches (1, 5), so 1 + 25.
		Function1D slice = Util.sliceAlongLine(new Bowl(), new double[] { 1, 2 }, new double[] { 0, 1 });
		assertEquals(1 + 25, slice.eval(3), 1e-12);
		// Derivatives of the slice are held to difference-quotient tolerances, 1e-5 for the first
		// and 1e-2 for the second, and any order above 2 throws.
		assertEquals(10, slice.der(1).eval(3), 1e-5);
		assertEquals(2, slice.der(2).eval(3), 1e-2);
		try {
			slice.der(3);
			fail("only orders 1 and 2");
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void domainsAndAutoRange() {
		// Lower bounds, upper bounds and a name prefix; the dimensions are named t0, t1 and t2.
		RectangularDomain d = new RectangularDomain(new double[] { 0, -1, 2 }, new double[] { 5, 1, 3 }, "t");
		assertEquals("t1", d.getType(1).getName());
		assertSame(d.getType(2), d.getType("t2"));
		assertNull(d.getType("x"));
		assertEquals("x", new RectangularDomain(1).getType(0).getName());

		// Per dimension: [0, 5] with [2, 8] gives [2, 5], and [-1, 1] with [-5, 0] gives [-1, 0].
		IDomain i = d.intersection(new RectangularDomain(new double[][] { { 2, 8 }, { -5, 0 }, { 0, 9 } }));
		assertArrayEquals(new double[] { 2, 5 }, i.getRectangularBounds()[0], 0);
		assertArrayEquals(new double[] { -1, 0 }, i.getRectangularBounds()[1], 0);
		// The copy gets its own types and bounds, so renaming or moving it leaves d as it was.
		IDomain copy = d.copy();
		copy.getType(0).setName("renamed");
		copy.getRectangularBounds()[0][0] = 99;
		assertEquals("t0", d.getType(0).getName());
		assertEquals(0, d.getRectangularBounds()[0][0], 0);

		assertEquals(Double.NEGATIVE_INFINITY, new InfiniteDomain(2).getRectangularBounds()[1][0], 0);

		// x^2 on [-1, 2] runs from 0 at x = 0 to 4 at x = 2. The 1e-3 tolerance leaves room for
		// the sampled range.
		Polynomial square = new Polynomial(new double[] { 0, 0, 1 });
		square.setDomain(new RectangularDomain(-1, 2, "x"));
		square.setRange(new RectangularDomain(1));
		square.autoRange();
		assertArrayEquals(new double[] { 0, 4 }, square.getRange().getRectangularBounds()[0], 1e-3);
		// the whole grid of a 2D domain is sampled, not its diagonal
		Bowl bowl = new Bowl();
		// On [0, 1] x [-1, 0], 0 and 2 are reached only at the corners (0, 0) and (1, -1). The
		// diagonal (t, t - 1) would only span 0.5 to 1.
		bowl.setDomain(new RectangularDomain(new double[] { 0, -1 }, new double[] { 1, 0 }, "x"));
		bowl.setRange(new RectangularDomain(1));
		bowl.autoRange();
		assertArrayEquals(new double[] { 0, 2 }, bowl.getRange().getRectangularBounds()[0], 0);
	}

	@Test
	public void parametersValuesAndLocking() {
		Value a = new Value(2), w = new Value(1);
		Sin s = new Sin(a, w, new ValConst(0));
		assertEquals(2 * Math.sin(1), s.eval(1), 1e-12);
		// Locking keeps the parameters' current values, so a.v = 3 is not seen until the next
		// lock.
		s.lock();
		a.v = 3;
		assertTrue(s.isLocked());
		assertEquals(2 * Math.sin(1), s.eval(1), 1e-12);
		s.lock(); // relocking takes the new values
		assertEquals(3 * Math.sin(1), s.eval(1), 1e-12);
		a.v = 4;
		// Once unlocked, eval reads the live value 4.
		s.unlock();
		assertEquals(4 * Math.sin(1), s.eval(1), 1e-12);

		// derivatives keep the parameter nodes, so they follow later changes
		IFunction ds = s.der(1);
		w.v = 2;
		// The derivative is a * w * cos(w x) = 4 * 2 * cos(2) with the new w.
		assertEquals(4 * 2 * Math.cos(2 * 1), ds.eval(1), 1e-12);

		FuncConst c = new FuncConst(a);
		// replaceParent swaps the parameter node a for a constant 7, so eval gives 7 at any x.
		c.replaceParent(a, new ValConst(7));
		assertEquals(7, c.eval(0), 0);

		assertEquals(5, new OpValAdd(new ValConst(2), new ValConst(3)).eval(), 0);
		assertEquals(6, new OpValMul(new ValConst(2), new ValConst(3)).eval(), 0);
		assertEquals(8, new OpValPow(new ValConst(2), new ValConst(3)).eval(), 0);
	}
}
