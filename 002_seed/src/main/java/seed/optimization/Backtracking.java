package seed.optimization;

/**
 * 1D line optimizer: from the start it tries a step of 1, halving it until the value drops below
 * the start value. It stops there, when its stopping condition says so, or when the step no longer
 * moves the position.
 */
public class Backtracking extends Optimizer
{
    double start, startValue, step;

    @Override
    public void init(double[] x, double f)
    {
        super.init(x, f);
        start = x[0];
        startValue = f;
        step = 1;
    }

    @Override
    public void refine()
    {
        double x = start + step;
        if (x == start)
        {
            emergencyStop = true;
            return;
        }
        double f = objective.eval(x);
        if (f < startValue)
        {
            pos = new double[] { x };
            best = f;
        }
        step /= 2;
        if (stoppingCondition != null)
            stoppingCondition.update();
    }

    @Override
    public boolean shouldStop(double[] x, double f)
    {
        return f < startValue || super.shouldStop(x, f);
    }
}
