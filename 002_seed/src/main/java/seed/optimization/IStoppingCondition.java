package seed.optimization;

/**
 * Decides when an optimizer has done enough.
 */
public interface IStoppingCondition
{
    /**
     * Called by the optimizer after each refinement.
     */
    public void update();

    /**
     * Forgets the refinements so far, before a new search.
     */
    public void reset();

    /**
     * Whether the optimizer should stop at position x with value f.
     */
    public boolean shouldStop(double[] x, double f);
}
