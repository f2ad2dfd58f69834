package seed.optimization;

import seed.digeom.Function1D;

/**
 * Finds three points bracketing a minimum of a 1D function.
 */
public interface IInitialBracketMethod
{
    /**
     * Searches from x0, where f has the value f0, filling xt with the three positions and ft with
     * their values.
     * 
     * @return whether a bracket was found
     */
    public boolean calculateBracket(Function1D f, double x0, double f0, double[] xt, double[] ft);
}
