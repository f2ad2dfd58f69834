package seed.optimization.genetic;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import seed.optimization.IStoppingCondition;
import seed.optimization.Optimizer;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 * Genetic optimizer using two point crossover and weighted choice between
 * shift, transfer and randomise mutations on a ranked population.
 */
public class SuperGenetic extends Optimizer implements GenericGenetic
{
    Random random = new Random();

    Individual[] population;

    /**
     * These fields are the optimizer's own settings. This class does not read a
     * GenericGeneticConfig.
     */
    int populationSize = 100;

    int numChildren = 10;

    double randomizationLower = -1;

    double randomizationUpper = 1;

    double mutationProbability = 0.8;

    double mutationShiftSigma = .05;

    double mutationTransferSigma = .025;

    double mutationShiftWeight = 15;

    double mutationTransferWeight = 30;

    double mutationRandomiseWeight = 1;

    /**
     * When true, init seeds the population from pos instead of drawing it uniformly.
     */
    boolean initFromCurrent = false;

    public SuperGenetic()
    {

    }

    /**
     * refine needs populationSize >= 2, which only setPopulationSize enforces.
     */
    public SuperGenetic(int populationSize, int numChildren, boolean initFromCurrent)
    {
        this.populationSize = populationSize;
        this.numChildren = numChildren;
        this.initFromCurrent = initFromCurrent;
    }

    public SuperGenetic(int populationSize, int numChildren)
    {
        this.populationSize = populationSize;
        this.numChildren = numChildren;
    }

    public SuperGenetic(IStoppingCondition stop)
    {
        setStoppingCondition(stop);
    }

    @Override
    public void init(double[] init, double f)
    {
        // Runs first because both initFromCurrent and randomize read pos.
        super.init(init, f);

        population = new Individual[populationSize];

        for (int i = 0; i < populationSize; i++)
            population[i] = new Individual(init.length);

        if (initFromCurrent)
            initFromCurrent();
        else
            randomize();

        // Every member is scored before ranking.
        for (int i = 0; i < populationSize; i++)
            score(population[i]);

        rank(population);

        // After ranking, index 0 is the lowest score. Re-scoring it makes the best member the last
        // objective evaluation, and pos gets a separate copy of its genome.
        score(population[0]);
        best = population[0].score;
        pos = population[0].genome.clone();
    }

    @Override
    public void refine()
    {

        // Create children by random crossover and mutation of parents
        Individual[] child = new Individual[numChildren];
        for (int i = 0; i < numChildren; i++)
        {
            // Choose two parents
            // Square root function employed to skew distribution toward the
            // better half of the gene pool
            // TODO do some statistical analysis to improve skewing function
            int p1 = populationSize - 1 - (int) (populationSize * Math.sqrt(random.nextDouble()));
            int p2 = populationSize - 1 - (int) (populationSize * Math.sqrt(random.nextDouble()));
            child[i] = generateChild(population[p1], population[p2]);
            score(child[i]);
        }

        // Replace bad members, less frequently for good members
        for (int i = 0; i < numChildren; i++)
        {
            // Choose an individual to be replaced, with the same square root
            // skewing method described above
            int p = (int) (populationSize * Math.sqrt(random.nextDouble()));

            // Never replace the best member
            if (p == 0)
                p = 1;

            // If the child is better than the selected individual, choose it.
            // Otherwise it has a probability of being chose equal to the ratio
            // of the individual's score to the sum of the scores of the
            // individual and the child, so worse individuals are more likely to
            // be chosen to be replaced. Children scoring NaN are discarded.
            if (Double.isNaN(child[i].score) == false)
            {
                // A NaN member is replaced by any non-NaN child, so NaN scores are pushed out over
                // time. For example, a child scoring 3 against a member scoring 1 replaces it with
                // chance 0.25.
                if (Double.isNaN(population[p].score) == true || child[i].score < population[p].score)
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
                // Ascending order, so the lowest score lands at index 0 and NaN scores last.
                return Double.compare(o1.score, o2.score);
            }
        });
    }

    // Seed the population from the current position: the first member is an
    // exact copy, the rest are mutated copies of it.
    public void initFromCurrent()
    {
        // Member 0 is an exact copy of pos. The others get one mutation each, but a transfer that
        // picks the same gene twice leaves a member identical to pos.
        population[0].genome = pos.clone();
        for (int i = 1; i < populationSize; i++)
        {
            population[i].genome = pos.clone();
            mutate(population[i]);
        }
    }

    public void randomize()
    {
        // Each gene is drawn uniformly in [randomizationLower, randomizationUpper).
        for (int i = 0; i < populationSize; i++)
            for (int j = 0; j < pos.length; j++)
                population[i].genome[j] = (randomizationUpper - randomizationLower) * random.nextDouble()
                        + randomizationLower;
    }

    public Individual generateChild(Individual p1, Individual p2)
    {
        Individual child = new Individual(p1.genome.length);
        crossover(child, p1, p2);
        // Every child is mutated once after crossover.
        mutate(child);
        return child;
    }

    /**
     * crossover with two crossover points selected
     */
    public void crossover(Individual child, Individual p1, Individual p2)
    {
        // Genes from index1 up to, but not including, index2 come from p2 and the rest from p1.
        // For length 5 with indices 3 and 1, the child takes p1, p2, p2, p1, p1. Equal indices
        // give a copy of p1.
        int index1 = (int) (child.genome.length * random.nextDouble());
        int index2 = (int) (child.genome.length * random.nextDouble());

        if (index2 < index1)
        {
            int temp = index1;
            index1 = index2;
            index2 = temp;
        }
        for (int i = 0; i < index1; i++)
        {
            child.genome[i] = p1.genome[i];
        }
        for (int i = index1; i < index2; i++)
        {
            child.genome[i] = p2.genome[i];
        }
        for (int i = index2; i < child.genome.length; i++)
        {
            child.genome[i] = p1.genome[i];
        }
    }

    public void mutate(Individual child)
    {
        // Pick a mutation type
        double weightTotal = mutationShiftWeight + mutationTransferWeight + mutationRandomiseWeight;
        // With the default weights 15, 30 and 1 (sum 46), the chances are shift about 0.33,
        // transfer about 0.65 and randomise about 0.02.
        double r = random.nextDouble() * weightTotal;
        if (r < mutationShiftWeight)
        {
            mutateShift(child);
            return;
        }
        // After subtracting, r is measured from the start of the transfer band, so the final
        // branch gets what remains.
        r -= mutationShiftWeight;
        if (r < mutationTransferWeight)
        {
            mutateTransfer(child);
            return;
        }
        mutateRandomise(child);
    }

    /**
     * Shifts one randomly chosen gene by a gaussian amount with standard
     * deviation mutationShiftSigma.
     */
    public void mutateShift(Individual child)
    {
        int mutationIndex = (int) (child.genome.length * random.nextDouble());
        child.genome[mutationIndex] += mutationShiftSigma * random.nextGaussian();
    }

    /**
     * Moves a gaussian amount with standard deviation mutationTransferSigma
     * from one randomly chosen gene to another, keeping their sum. Does
     * nothing if both picks are the same gene.
     */
    public void mutateTransfer(Individual child)
    {
        int mutationIndex1 = (int) (child.genome.length * random.nextDouble());
        // With a one-gene genome both picks are always equal, so a transfer never changes
        // anything.
        int mutationIndex2 = (int) (child.genome.length * random.nextDouble());
        if (mutationIndex1 == mutationIndex2)
            return;

        double shift = mutationTransferSigma * random.nextGaussian();

        child.genome[mutationIndex1] += shift;
        child.genome[mutationIndex2] -= shift;
    }

    /**
     * Replaces one randomly chosen gene with a new random value picked
     * uniformly between randomizationLower and randomizationUpper.
     */
    public void mutateRandomise(Individual child)
    {
        int mutationIndex = (int) (child.genome.length * random.nextDouble());
        child.genome[mutationIndex] = (randomizationUpper - randomizationLower) * random.nextDouble()
                + randomizationLower;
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
        population = new Individual[populationSize];
        for (int i = 0; i < populationSize; i++)
            population[i] = new Individual(5);

        for (int i = 0; i < populationSize; i++)
            population[i].score = populationSize - i;

        rank(population);
        for (int i = 0; i < populationSize; i++)
            System.out.println(population[i].score);
    }

    // -----------------------------------------------------------------------------
    // accessors
    // -----------------------------------------------------------------------------

    @Override
    public int getNumChildren()
    {
        return numChildren;
    }

    public void setNumChildren(int numChildren)
    {
        this.numChildren = numChildren;
    }

    @Override
    public int getPopulationSize()
    {
        return populationSize;
    }

    public void setPopulationSize(int populationSize)
    {
        // refine bumps replacement index 0 to 1, which needs at least two members.
        if (populationSize < 2)
            throw new RuntimeException("Population size must be >= 2");
        this.populationSize = populationSize;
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
        return randomizationLower;
    }

    public void setRandomizationLower(double randomizationLower)
    {
        this.randomizationLower = randomizationLower;
    }

    public double getRandomizationUpper()
    {
        return randomizationUpper;
    }

    public void setRandomizationUpper(double randomizationUpper)
    {
        this.randomizationUpper = randomizationUpper;
    }

	@Override
	public double evalMember(int memberIdx) {
		// The new score is stored but the population is not re-ranked.
		score(population[memberIdx]);
		return population[memberIdx].score;
	}

	@Override
	public void dumpStatus() {
		double mean=0;
		int nOk=0;
		// Infinite scores are left out of the mean. If every member is infinite, nOk is 0 and the
		// mean is 0 / 0, which is NaN.
		for (Individual member : population) if (Double.isInfinite(member.score)==false) { mean+=member.score; nOk++; }
		mean/=nOk;
		// Assumes a ranked population. With 100 members the median is the one at index 50.
		System.out.println("Best = "+population[0].score+", Mean(of "+nOk+") = "+mean+", Median = "+population[populationSize/2].score+", Worst = "+population[populationSize-1].score);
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
