package seed.digeom;

/**
 * Values are likelihoods rather than probabilities, so they may exceed 1.
 */
public interface IProbabalisticNode {

	/**
	 * pdf() returns a likelihood between 0.0 and +infinity.
	 * @return
	 */
	public double pdf();
}
