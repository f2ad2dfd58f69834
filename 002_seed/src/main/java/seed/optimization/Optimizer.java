package seed.optimization;

import java.util.Arrays;

import seed.digeom.Function;

/**
 * Common state of the optimizers: the objective, the current (best) position and its value, and
 * the stopping condition.
 */
public abstract class Optimizer implements IOptimizer
{
    protected Function objective;

    protected double[] pos;

    protected double best;

    protected IStoppingCondition stoppingCondition;

    protected boolean debug = false;

    /**
     * Set by a refinement that cannot go on; refineUntilConverged stops on it.
     */
    protected boolean emergencyStop = false;

    @Override
    public void setObjectiveFunction(Function objective)
    {
        this.objective = objective;
    }

    @Override
    public void init(double[] x, double f)
    {
        pos = x.clone();
        best = f;
        emergencyStop = false;
    }

    @Override
    public void init(double[] x)
    {
        init(x, objective.eval(x));
    }

    @Override
    public void refineUntilConverged()
    {
        while (!emergencyStop && !shouldStop(pos, best))
            refine();
    }

    @Override
    public boolean shouldStop(double[] x, double f)
    {
        return stoppingCondition != null && stoppingCondition.shouldStop(x, f);
    }

    @Override
    public double[] getCurrentPos()
    {
        return pos;
    }

    @Override
    public double getCurrentValue()
    {
        return best;
    }

    @Override
    public IStoppingCondition getStoppingCondition()
    {
        return stoppingCondition;
    }

    @Override
    public void setStoppingCondition(IStoppingCondition stoppingCondition)
    {
        this.stoppingCondition = stoppingCondition;
    }

    /** output ourselves to console **/
    public void dumpStatus()
    {
        System.out.println("Position = " + Arrays.toString(pos) + ", Value = " + best);
    }
}
