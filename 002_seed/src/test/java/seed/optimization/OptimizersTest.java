/*
 * Tests the line-search optimizer and three genetic optimizers by minimising functions whose
 * minimum is known and comparing against it. The line-search tests pair a steepest-descent
 * direction, built from the analytic gradient of a shifted quadratic, with a line optimizer:
 * either Backtracking or one whose bracket method always reports failure and whose
 * setInitialBracket and refine fail the test if they are reached. getNextDirection reads the
 * position of whatever optimizer was passed to setOptimizer, so it throws NullPointerException
 * before that call. The genetic tests run a fixed 1000 refine steps from a set start and expect a
 * value within 1e-3 of zero.
 */
package seed.optimization;

import static org.junit.Assert.*;

import org.junit.Test;

import seed.digeom.Function;
import seed.digeom.FunctionND;
import seed.digeom.RectangularDomain;
import seed.digeom.functions.Bowl;
import seed.optimization.genetic.Genetic;
import seed.optimization.genetic.MSHGPPConfig;
import seed.optimization.genetic.MegaSuperHyperGeneticProblemPacifier;
import seed.optimization.genetic.SuperGenetic;

public class OptimizersTest {

	/** (x0 - 3)^2 + 4 (x1 + 2)^2, minimum 0 at (3, -2), with its gradient. */
	static final FunctionND quadratic = new FunctionND() {
		public double eval(double[] x) {
			return (x[0] - 3) * (x[0] - 3) + 4 * (x[1] + 2) * (x[1] + 2);
		}
	};

	/**
	 * Partial derivatives of quadratic; at (0, 0) this gives (-6, 16), so the steepest-descent
	 * direction there is (6, -16).
	 */
	static double[] gradient(double[] x) {
		return new double[] { 2 * (x[0] - 3), 8 * (x[1] + 2) };
	}

	/** The caller's steepest descent, recommending a step or not. */
	static class SteepestDescent implements ISearchDirectionMethod {
		IOptimizer optimizer;
		Double recommendedStep;

		public double[] getNextDirection() {
			double[] g = gradient(optimizer.getCurrentPos());
			return new double[] { -g[0], -g[1] };
		}
		public boolean hasRecommendedIntialStep() { return recommendedStep != null; }
		/**
		 * Unboxes recommendedStep, so calling this while hasRecommendedIntialStep is false throws
		 * NullPointerException.
		 */
		public double recommendedIntialStep() { return recommendedStep; }
		public void setOptimizer(IOptimizer optimizer) { this.optimizer = optimizer; }
	}

	/** Stops after a number of updates. */
	static class MaxUpdates implements IStoppingCondition {
		int max, count;
		MaxUpdates(int max) { this.max = max; }
		public void update() { count++; }
		public void reset() { count = 0; }
		/**
		 * Ignores x and f; count is the number of update calls since construction or reset, so max
		 * 0 stops at the first check.
		 */
		public boolean shouldStop(double[] x, double f) { return count >= max; }
	}

	/** A bracketing line optimizer whose bracket search always fails, and which must not run then. */
	static class FailingBracketLineOptimizer extends Optimizer implements INeedsInitialBracket {
		/**
		 * The lambda ignores all five arguments and reports that no bracket was found.
		 */
		public IInitialBracketMethod getIntialBracketMethod() { return (f, x0, f0, xt, ft) -> false; }
		public void setInitialBracket(double[] xt, double[] ft) { fail("no bracket was found"); }
		public void refine() { fail("the Backtracking fallback should search instead"); }
	}

	/**
	 * Starts at (0, 0) and caps the outer search at 200 updates; the optimizer is returned so
	 * callers can inspect where it ended.
	 */
	static LineSearchOptimizer lineSearch(IOptimizer lineOptimizer, SteepestDescent direction) {
		LineSearchOptimizer opt = new LineSearchOptimizer(quadratic, direction, lineOptimizer);
		opt.setStoppingCondition(new MaxUpdates(200));
		opt.init(new double[] { 0, 0 });
		opt.refineUntilConverged();
		return opt;
	}

	@Test
	public void lineSearchFallsBackToBacktrackingWithoutABracket() {
		FailingBracketLineOptimizer line = new FailingBracketLineOptimizer();
		line.setStoppingCondition(new MaxUpdates(60));
		LineSearchOptimizer opt = lineSearch(line, new SteepestDescent());
		assertArrayEquals(new double[] { 3, -2 }, opt.getCurrentPos(), 1e-6);
		// Tolerance 0: the stored current value must equal a fresh evaluation at the current
		// position exactly.
		assertEquals(quadratic.eval(opt.getCurrentPos()), opt.getCurrentValue(), 0);
	}

	@Test
	public void lineSearchWithBacktrackingAndARecommendedStep() {
		Backtracking line = new Backtracking();
		line.setStoppingCondition(new MaxUpdates(60));
		assertArrayEquals(new double[] { 3, -2 }, lineSearch(line, new SteepestDescent()).getCurrentPos(), 1e-6);

		// the recommended step is taken as it is when the line stopping condition accepts it
		SteepestDescent direction = new SteepestDescent();
		direction.recommendedStep = 0.125;
		FailingBracketLineOptimizer accepting = new FailingBracketLineOptimizer();
		// A limit of 0 makes the line optimizer's condition true at once, so the recommended step
		// should be used without refinement.
		accepting.setStoppingCondition(new MaxUpdates(0));
		LineSearchOptimizer opt = new LineSearchOptimizer(quadratic, direction, accepting);
		opt.init(new double[] { 1, -1 });
		opt.refine();
		// At (1, -1) the gradient is (-4, 8), so the direction is (4, -8); a step of 0.125 moves
		// to (1.5, -2).
		assertArrayEquals(new double[] { 1 + 0.125 * 4, -1 - 0.125 * 8 }, opt.getCurrentPos(), 1e-12);
	}

	@Test
	public void lineSearchRules() {
		Backtracking line = new Backtracking();
		try {
			// line has no stopping condition yet at this point; one is set further down, before
			// line is reused.
			new LineSearchOptimizer(quadratic, new SteepestDescent(), line);
			fail("line optimizer without stopping condition");
		} catch (RuntimeException e) {
		}
		// Has a stopping condition but returns no bracket method, so only the missing bracket
		// method can make the constructor throw.
		FailingBracketLineOptimizer noBracket = new FailingBracketLineOptimizer() {
			public IInitialBracketMethod getIntialBracketMethod() { return null; }
		};
		noBracket.setStoppingCondition(new MaxUpdates(1));
		try {
			new LineSearchOptimizer(quadratic, new SteepestDescent(), noBracket);
			fail("bracketing line optimizer without bracket method");
		} catch (RuntimeException e) {
		}

		// no further direction: the search ends where it is
		line.setStoppingCondition(new MaxUpdates(60));
		SteepestDescent none = new SteepestDescent() {
			public double[] getNextDirection() { return null; }
		};
		LineSearchOptimizer opt = lineSearch(line, none);
		// Tolerance 0: with no direction the position must stay exactly at the start.
		assertArrayEquals(new double[] { 0, 0 }, opt.getCurrentPos(), 0);
	}

	/**
	 * Consults no stopping condition; refine is called exactly 1000 times whatever the progress,
	 * then the final value is returned.
	 */
	static double minimise(Optimizer opt, Function f, double[] init) {
		opt.setObjectiveFunction(f);
		opt.init(init);
		for (int i = 0; i < 1000; i++)
			opt.refine();
		opt.dumpStatus();
		return opt.getCurrentValue();
	}

	@Test
	public void geneticOptimizersMinimiseBowl() {
		assertEquals(0, minimise(new Genetic(), new Bowl(), new double[] { 0.9, -0.8 }), 1e-3);
		assertEquals(0, minimise(new SuperGenetic(), new Bowl(), new double[] { 0.9, -0.8 }), 1e-3);
		assertEquals(0, minimise(new MegaSuperHyperGeneticProblemPacifier(new MSHGPPConfig()), new Bowl(), new double[] { 0.9, -0.8 }), 1e-3);

		// members scoring NaN rank last, never best
		FunctionND nanLeft = new FunctionND() {
			public double eval(double[] x) {
				return x[0] < 0 ? Double.NaN : x[0] * x[0] + x[1] * x[1];
			}
		};
		assertEquals(0, minimise(new SuperGenetic(), nanLeft, new double[] { 0.9, -0.8 }), 1e-3);
		assertEquals(0, minimise(new Genetic(), nanLeft, new double[] { 0.9, -0.8 }), 1e-3);
	}

	@Test
	public void megaSuperHyperGeneticSearchesTheWholeDomain() {
		// Domain [-5, 5] in both coordinates; the quadratic's minimum (3, -2) lies inside it, away
		// from the start (0, 0).
		FunctionND shifted = new FunctionND(new RectangularDomain(new double[] { -5, -5 }, new double[] { 5, 5 })) {
			public double eval(double[] x) {
				return quadratic.eval(x);
			}
		};
		MSHGPPConfig cfg = new MSHGPPConfig();
		cfg.populationSize = 50;
		cfg.numChildren = 5;
		MegaSuperHyperGeneticProblemPacifier opt = new MegaSuperHyperGeneticProblemPacifier(cfg);
		assertEquals(0, minimise(opt, shifted, new double[] { 0, 0 }), 1e-3);
		assertArrayEquals(new double[] { 3, -2 }, opt.getCurrentPos(), 0.05);
		// The population size set in cfg must still be 50 after the run.
		assertEquals(50, opt.getPopulationSize());
	}
}
