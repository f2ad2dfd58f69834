package seed.digeom;

import seed.digeom.operators.function.OpCentrDiff2Der;
import seed.digeom.operators.function.OpCentrDiffDer;

public class Util {
	/**
	 * This allows the 1D slicing of a function along a specific line, which
	 * can be specified by auxiliary information.
	 * <p>
	 * If the underlying function is not constrained along that line (or a lines
	 * perpindicular to it) then the consequences are undefined.
	 * 
	 * 
	 */
	public static class LineSliceFunction extends Function1D {
		/**
		 * Evaluates f at start + x * direction; direction is not normalised, so x counts multiples
		 * of it. E.g. start {1, 2}, direction {0, 1}, x = 3 gives {1, 5}.
		 */
		Function f;
		double[] start;
		double[] direction;

		public LineSliceFunction(Function f, double[] start, double[] direction) {
			super();
			this.f = f;
			// Cloned so that later changes to the caller's arrays do not move the line.
			this.start = start.clone();
			this.direction = direction.clone();
			setDomain(new InfiniteDomain(1));
		}

		@Override
		public double eval(double x) {
			double[] pos = new double[start.length];
			for (int i = 0; i < pos.length; i++)
				pos[i] = start[i] + direction[i] * x;

			return f.eval(pos);
		}

		@Override
		public IFunction der(int order) {
			// Orders 1 and 2 use central-difference operators on this slice; every other order
			// throws.
			if (order == 1)
				return new OpCentrDiffDer(this, 0, 0);

			if (order == 2)
				return new OpCentrDiff2Der(this, 0, 0, 0);

			throw new RuntimeException("Can only differentiate to 2nd order");

		}

		@Override
		public boolean canDifferentiate(int rangeDim, int[] domainDims) {
			return domainDims.length <= 2;
		}

		public double[] getLineStartPos() {
			// Returns the internal copy, so changes to it move the line.
			return start;
		}

		public double[] getLineDirection() {
			return direction;
		}

		public IFunction getSlicedFunction() {
			return f;
		}
	}

	public static Function1D sliceAlongLine(Function f, double[] pos,
			double[] direction) {

		return new LineSliceFunction(f, pos, direction);
	}
}
