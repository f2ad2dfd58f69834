/*
 * Genetic configuration adding a parent-selection mode, mutation probabilities, fixed and adaptive
 * sigmas, mutation-kind weights and adaptive buffer sizes to the generic population settings.
 */
package seed.optimization.genetic;

import java.io.Serializable;

public class SuperGeneticMk2Config extends GenericGeneticConfig implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while fields stay compatible.
	 */
	private static final long serialVersionUID = 2436291307491740581L;
	public static final int SELECTION_ELITIST = 1;
    public static final int SELECTION_SOCIALIST = 2;
    public static final int SELECTION_LIBERAL = 3;
    public static final int SELECTION_HAREM = 4;
    public static final int SELECTION_FACIST = 5;
    public static final int SELECTION_ANARCHIST = 6;

    /**
     * Holds one of the SELECTION_ constants above.
     */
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
    public double mutationShiftWeight = 15;
    public double mutationVectorWeight = 5;
    public double mutationTransferWeight = 15;
    public double mutationRandomiseWeight = 1;
    public double mutationByMeanWeight = 15;

    /**
     * adaptiveAnchorPoints below is a fixed 5 and is not derived from this size, so changing this
     * value leaves it unchanged.
     */
    public int adaptiveBufferSize = 50;

    // Number of anchor points used by the adaptive mutation.
    public int adaptiveAnchorPoints = 5;
}
