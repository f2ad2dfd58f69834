package seed.optimization.genetic;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import seed.optimization.IStoppingCondition;
import seed.optimization.Optimizer;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Simple genetic optimizer using uniform crossover and single gene
 * mutation on a ranked population.
 */
public class Genetic extends Optimizer implements GenericGenetic
{
    Random random = new Random();

    Individual[] population;

    /**
     * Chance that a child gets one mutation at all.
     */
    double mutationProbability = 0.5;

    double mutationShiftSigma = 0.05;

    /**
     * Chance that a mutation is a gaussian shift rather than a uniform redraw.
     */
    double mutationShiftProbability = 0.9;

    /**
     * Holds the population size, child count and randomization range, starting at the
     * GenericGeneticConfig defaults.
     */
    GenericGeneticConfig cfg = new GenericGeneticConfig();

    public Genetic()
    {

    }

    public Genetic(IStoppingCondition stop)
    {
        setStoppingCondition(stop);
    }

    @Override
    public void init(double[] init, double f)
    {
        // Runs first because randomize sizes each genome by pos.length.
        super.init(init, f);

        population = new Individual[cfg.populationSize];

        for (int i = 0; i < cfg.populationSize; i++)
            population[i] = new Individual(init.length);

		randomize();

		// Keep one member of the population equal to the given init.
		population[0].genome = init.clone();

		// Every member is scored before ranking, including the init copy.
		for (int i = 0; i < cfg.populationSize; i++)
            score(population[i]);

		rank(population);

        // After ranking, index 0 is the lowest score. Re-scoring it makes the best member the last
        // objective evaluation. pos is a copy, so later changes to population genomes cannot alter
        // it.
        score(population[0]);
        best = population[0].score;
        pos = population[0].genome.clone();
    }

    @Override
    public void refine()
    {

        // Create children by random crossover and mutation of parents
        Individual[] child = new Individual[cfg.numChildren];
        for (int i = 0; i < cfg.numChildren; i++)
        {
            // Choose two parents
            // Square root function employed to skew distribution toward the
            // better half of the gene pool
            // TODO do some statistical analysis to improve skewing function
            int p1 = cfg.populationSize - 1 - (int) (cfg.populationSize * Math.sqrt(random.nextDouble()));
            int p2 = cfg.populationSize - 1 - (int) (cfg.populationSize * Math.sqrt(random.nextDouble()));
            child[i] = generateChild(population[p1], population[p2]);
            score(child[i]);
        }

        // Replace bad members, less frequently for good members
        for (int i = 0; i < cfg.numChildren; i++)
        {
            // Choose an individual to be replaced, with the same square root
            // skewing method described above
            int p = (int) (cfg.populationSize * Math.sqrt(random.nextDouble()));

            // Never replace the best member
            if (p == 0)
                p = 1;

            // If the child is better than the selected individual, choose it.
            // Otherwise it has a probability of being chose equal to the ratio
            // of the individual's score to the sum of the scores of the
            // individual and the child, so worse individuals are more likely to
            // be chosen to be replaced.
            if (child[i].score < population[p].score)
            {
                population[p] = child[i];
            }
            else
            {
                double sumscore = child[i].score + population[p].score;
                if (random.nextDouble() < population[p].score / sumscore)
                    population[p] = child[i];
            }
        }

        rank(population);
        score(population[0]);
        best = population[0].score;
        pos = population[0].genome.clone();
        if (stoppingCondition != null)
            stoppingCondition.update();
    }

    // -----------------------------------------------------------------------------
    // helper functions
    // -----------------------------------------------------------------------------

    /**
     * Calculate objective function for one member of the population
     */
    public void score(Individual individual)
    {
        individual.score = objective.eval(individual.genome);
    }

    /**
     * Put the population in order based on scores of each individual
     */
    public void rank(Individual[] individuals)
    {
        Arrays.sort(individuals, new Comparator<Individual>()
        {

            @Override
            public int compare(Individual o1, Individual o2)
            {
                // Ascending order, so the lowest score, the best for minimisation, lands at index
                // 0 and NaN scores last.
                return Double.compare(o1.score, o2.score);
            }
        });
    }

	/**
	 * randomise the entire population
	 */
	public void randomize() 
	{
		// Each gene is drawn uniformly in [randomizationLower, randomizationUpper).
		for (int i=0; i<cfg.populationSize; i++)
			for (int j=0; j<pos.length; j++)
				population[i].genome[j] = (cfg.randomizationUpper-cfg.randomizationLower)*random.nextDouble()+cfg.randomizationLower;
	}

    /**
     * Takes two parents, applies random cross-over, then adds a mutation with
     * the given probability. The mutation is either a shift and a gaussian
     * distibutation centered on the current value, with standard deviation
     * equal to mutationShiftSigma, or it is a new random value picked uniformly
     * between randomizationLower and randomizationUpper. (for the shift,
     * change mutationShiftSigma to 0 to get a pure random value). Shift is
     * called with mutationShiftProbability, and random is called the rest of
     * the time.
     */
    public Individual generateChild(Individual p1, Individual p2)
    {
        Individual child = new Individual(p1.genome.length);
        for (int i = 0; i < child.genome.length; i++)
        {
            // Uniform crossover: each gene comes from either parent with chance one half.
            if (random.nextDouble() >= .5)
                child.genome[i] = p1.genome[i];
            else
                child.genome[i] = p2.genome[i];
        }

        // Random chance of a mutation
        if (random.nextDouble() <= mutationProbability)
        {
            // At most one gene is mutated per child, with an index from 0 to length - 1.
            int mutationIndex = (int) (child.genome.length * random.nextDouble());
            // Shift mutation
            if (random.nextDouble() <= mutationShiftProbability)
            {
                child.genome[mutationIndex] += mutationShiftSigma * random.nextGaussian();
            }
            // Random shift mutation
            else
            {
                child.genome[mutationIndex] = (cfg.randomizationUpper - cfg.randomizationLower) * random.nextDouble()
                        + cfg.randomizationLower;
            }
        }

        return child;
    }

    // -----------------------------------------------------------------------------
    // classes
    // -----------------------------------------------------------------------------

    /**
     * Wrapper class that contains a genome and score for a given individual
     * in the population
     */
    public class Individual
    {
        /**
         * Inner class, so instances belong to an enclosing optimizer. The score stays 0 until
         * score() is called.
         */
        public Individual(int size)
        {
            genome = new double[size];
        }

        double[] genome;

        double score;
    }

    // -----------------------------------------------------------------------------
    // testing
    // -----------------------------------------------------------------------------

    public void test() throws Exception
    {
        population = new Individual[cfg.populationSize];
        for (int i = 0; i < cfg.populationSize; i++)
            population[i] = new Individual(5);

        for (int i = 0; i < cfg.populationSize; i++)
            population[i].score = cfg.populationSize - i;

        rank(population);
        for (int i = 0; i < cfg.populationSize; i++)
            System.out.println(population[i].score);
    }

    // -----------------------------------------------------------------------------
    // accessors
    // -----------------------------------------------------------------------------

    @Override
    public int getNumChildren()
    {
        return cfg.numChildren;
    }

    public void setNumChildren(int numChildren)
    {
        this.cfg.numChildren = numChildren;
    }

    @Override
    public int getPopulationSize()
    {
        return cfg.populationSize;
    }

    public void setPopulationSize(int populationSize)
    {
        // refine bumps replacement index 0 to 1, which needs at least two members.
        if (populationSize < 2)
            throw new RuntimeException("Population size must be >= 2");
        this.cfg.populationSize = populationSize;
    }

    public double getMutationShiftSigma()
    {
        return mutationShiftSigma;
    }

    public void setMutationShiftSigma(double mutationShiftSigma)
    {
        this.mutationShiftSigma = mutationShiftSigma;
    }

    public double getRandomizationLower()
    {
        return cfg.randomizationLower;
    }

    public void setRandomizationLower(double randomizationLower)
    {
        this.cfg.randomizationLower = randomizationLower;
    }

    public double getRandomizationUpper()
    {
        return cfg.randomizationUpper;
    }

    public void setRandomizationUpper(double randomizationUpper)
    {
        this.cfg.randomizationUpper = randomizationUpper;
    }

    public double getMutationShiftProbability()
    {
        return mutationShiftProbability;
    }

    public void setMutationShiftProbability(double mutationShiftProbability)
    {
        this.mutationShiftProbability = mutationShiftProbability;
    }

	@Override
	public double evalMember(int memberIdx) {
		score(population[memberIdx]);
		return population[memberIdx].score;
	}

	@Override
	public void MergePopulationCrossSection(double[][] genome, double[] scores) {
		throw new NotImplementedException();
	}

	@Override
	public boolean getMutationAdaptiveMeanShift() {
		throw new NotImplementedException();
	}

	@Override
	public boolean getMutationAlwaysCrossover() {
		throw new NotImplementedException();
	}

	@Override
	public void getPopulationCrossection(double[][] genome, double[] scores) {
		throw new NotImplementedException();
	}

	@Override
	public double[] getStatusArray() {
		throw new NotImplementedException();
	}

	@Override
	public void setMutationAdaptiveMeanShift(boolean mutationAdaptiveMeanShift) {
		throw new NotImplementedException();
	}

	@Override
	public void setMutationAlwaysCrossover(boolean mutationAlwaysCrossover) {
		throw new NotImplementedException();
	}
}
