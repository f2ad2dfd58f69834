/*
 * Common interface of population-based genetic optimizers: population size and child count,
 * re-scoring one member by index, status output, exchange of population genomes and scores through
 * caller-supplied arrays, and two mutation flags.
 */
package seed.optimization.genetic;

/**
 * Common operations of the population based genetic optimizers.
 */
public interface GenericGenetic 
{
    public int getNumChildren();
    public int getPopulationSize();
    public double evalMember(int memberIdx);
    public double[] getStatusArray();
    public void getPopulationCrossection(double[][] genome, double[] scores);
    public void MergePopulationCrossSection(double[][] genome, double[] scores);

    public boolean getMutationAdaptiveMeanShift();
    public void setMutationAdaptiveMeanShift(boolean mutationAdaptiveMeanShift);
    public boolean getMutationAlwaysCrossover();
    public void setMutationAlwaysCrossover(boolean mutationAlwaysCrossover);

    /** output ourselves to console **/
    public void dumpStatus();
}
