package seed.optimization.genetic;

import seed.digeom.IDomain;

/**
 * The SuperGenetic optimizer set up by an MSHGPPConfig, drawing its random genes within the
 * objective's domain: the initial population and randomising mutations take each parameter
 * uniformly between its domain bounds where they are finite, else between randomizationLower and
 * randomizationUpper.
 */
public class MegaSuperHyperGeneticProblemPacifier extends SuperGenetic
{
    /**
     * Takes the population size, number of children, initFromCurrent, the randomisation range,
     * the shift, transfer and randomise mutation weights and the fixed shift and transfer sigmas.
     */
    public MegaSuperHyperGeneticProblemPacifier(MSHGPPConfig cfg)
    {
        super(cfg.populationSize, cfg.numChildren, cfg.initFromCurrent);
        randomizationLower = cfg.randomizationLower;
        randomizationUpper = cfg.randomizationUpper;
        mutationShiftWeight = cfg.mutationShiftWeight;
        mutationTransferWeight = cfg.mutationTransferWeight;
        mutationRandomiseWeight = cfg.mutationRandomiseWeight;
        mutationShiftSigma = cfg.mutationFixedShiftSigma;
        mutationTransferSigma = cfg.mutationFixedTransferSigma;
    }

    @Override
    public void randomize()
    {
        double[][] bounds = geneBounds();
        for (int i = 0; i < populationSize; i++)
            for (int j = 0; j < pos.length; j++)
                population[i].genome[j] = randomGene(bounds[j]);
    }

    @Override
    public void mutateRandomise(Individual child)
    {
        int mutationIndex = (int) (child.genome.length * random.nextDouble());
        child.genome[mutationIndex] = randomGene(geneBounds()[mutationIndex]);
    }

    /**
     * [parameter][lower, upper]: the domain bounds where finite, else the randomization range.
     */
    double[][] geneBounds()
    {
        IDomain domain = objective.getDomain();
        double[][] bounds = new double[pos.length][];
        for (int j = 0; j < pos.length; j++)
        {
            double[] b = domain == null ? new double[] { Double.NaN, Double.NaN } : domain.getRectangularBounds()[j];
            bounds[j] = new double[] { Double.isFinite(b[0]) ? b[0] : randomizationLower, Double.isFinite(b[1]) ? b[1] : randomizationUpper };
        }
        return bounds;
    }

    double randomGene(double[] bounds)
    {
        return (bounds[1] - bounds[0]) * random.nextDouble() + bounds[0];
    }
}
