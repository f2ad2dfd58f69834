package seed.optimization.genetic;

import java.io.Serializable;

/**
 * Inherits the population size, child count, randomization range and initFromCurrent from
 * GenericGeneticConfig.
 */
public class MSHGPPConfig extends GenericGeneticConfig implements Serializable
{
	/**
	 * Changing this breaks reading configs that were serialized earlier.
	 */
	private static final long serialVersionUID = -2831353519271561435L;
	/**
	 * parentSelection holds one of these codes. The values match those in SuperGeneticMk2Config.
	 */
	public static final int SELECTION_ELITIST = 1;
    public static final int SELECTION_SOCIALIST = 2;
    public static final int SELECTION_LIBERAL = 3;
    public static final int SELECTION_HAREM = 4;
    public static final int SELECTION_FACIST = 5;
    public static final int SELECTION_ANARCHIST = 6;

    public int parentSelection = SELECTION_ELITIST;
	public double mutationProbability = 0.8;

    public boolean mutationAdaptiveEnabled = true;
    public boolean mutationAdaptiveMeanShift = true;
    public boolean mutationAlwaysCrossover = false;
    public double mutationAdaptiveProbability = 0.8;
    public double mutationAdaptiveInitialSigma = 0.01;
    public double mutationFixedShiftSigma = 0.05;
    public double mutationFixedTransferSigma = 0.025;

	// magic numbers for experimental weights
    public double mutationShiftWeight = 100;
    public double mutationVectorWeight = 30;
    public double mutationTransferWeight = 100;
    public double mutationRandomiseWeight = 5;
    public double mutationByMeanWeight = 100;
    public double mutationBestDeltaWeight = 50;

    public int adaptiveBufferSize = 50;

    // Number of anchor points used by the adaptive mutation, a quarter of the buffer size.
    public int adaptiveAnchorPoints = adaptiveBufferSize/4;

    /** Scaling applied to Sigma when generating random anchor point vectors. */
	public double bestDeltaBufferScale = 1.5;
}
