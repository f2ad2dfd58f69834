package seed.optimization;

import seed.digeom.Function;

/**
 * An optimizer minimising an objective function from a start position, one refinement at a time.
 */
public interface IOptimizer
{
    public void setObjectiveFunction(Function objective);

    /**
     * Starts from x, where the objective has the value f.
     */
    public void init(double[] x, double f);

    /**
     * Starts from x, evaluating the objective there.
     */
    public void init(double[] x);

    public void refine();

    /**
     * Refines until shouldStop says so or a refinement cannot go on.
     */
    public void refineUntilConverged();

    /**
     * Whether the stopping condition is met at position x with value f.
     */
    public boolean shouldStop(double[] x, double f);

    public double[] getCurrentPos();

    public double getCurrentValue();

    public IStoppingCondition getStoppingCondition();

    public void setStoppingCondition(IStoppingCondition stoppingCondition);
}
