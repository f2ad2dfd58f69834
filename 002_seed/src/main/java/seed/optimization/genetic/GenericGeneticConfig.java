package seed.optimization.genetic;

import java.io.Serializable;

/** A generic config for all forms of genetic algorithm */

public class GenericGeneticConfig implements Serializable
{
	private static final long serialVersionUID = 8228214871409039986L;
    /**
     * Setting populationSize here skips the >= 2 check of the optimizers' setters. Replacement
     * needs at least two members.
     */
    public int populationSize = 100;
    public int numChildren = 10;
    public double randomizationLower = -1;
    public double randomizationUpper = 1;
    public boolean initFromCurrent = false;

}
