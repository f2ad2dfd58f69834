package seed.optimization;

/**
 * Supplies the search directions of a LineSearchOptimizer.
 */
public interface ISearchDirectionMethod
{
    /**
     * The direction to search along from the optimizer's current position, or null if there is
     * none.
     */
    public double[] getNextDirection();

    public boolean hasRecommendedIntialStep();

    /**
     * A step along the last direction worth trying first, in multiples of that direction.
     */
    public double recommendedIntialStep();

    public void setOptimizer(IOptimizer optimizer);
}
