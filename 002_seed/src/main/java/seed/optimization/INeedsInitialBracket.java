package seed.optimization;

/**
 * A 1D optimizer that starts from three points bracketing a minimum.
 */
public interface INeedsInitialBracket
{
    public IInitialBracketMethod getIntialBracketMethod();

    /**
     * The three positions xt and their values ft.
     */
    public void setInitialBracket(double[] xt, double[] ft);
}
