/*
 * Each refine step asks the search direction method for a direction n, slices the objective into a
 * 1D function along n from pos, minimizes that with the line optimizer, and then moves pos by
 * step*n. If the direction method recommends a step and the line optimizer's stopping condition
 * accepts its value, that step is taken with no line search. A bracketing line optimizer gets an
 * initial bracket first. If bracketing fails, a Backtracking optimizer with the same stopping
 * condition does that one step. The field best carries the objective value between steps, as the
 * value at offset 0 and as the result.
 */
package seed.optimization;

import seed.digeom.Function;
import seed.digeom.Function1D;
import seed.digeom.Util;

/**
 * General purpose line search optimizer.
 * Uses a {@link ISearchDirectionMethod} to pick each search direction
 * and any 1D optimizer as the line optimizer along that direction.
 */
public class LineSearchOptimizer extends Optimizer
{

    IOptimizer lineOptimizer;
    ISearchDirectionMethod searchDirectionMethod;

    public LineSearchOptimizer()
    {
    }

    /**
     * Goes through the setters so that setLineOptimizer's checks and the back-link made in
     * setSearchDirectionMethod both apply.
     */
    public LineSearchOptimizer(Function objective, ISearchDirectionMethod searchDirectionMethod, IOptimizer lineOptimizer)
    {
        setObjectiveFunction(objective);
        setSearchDirectionMethod(searchDirectionMethod);
        setLineOptimizer(lineOptimizer);
    }

    @Override
    public void refine()
    {
        IOptimizer lopt = lineOptimizer;
        // The same line optimizer is reused on every refine, so its stopping condition is reset
        // for each new line search.
        lopt.getStoppingCondition().reset();

        if (debug)
            System.out.println(getClass().getName() + ".refine(): getting next search direction");

        double[] n = searchDirectionMethod.getNextDirection();

        // A null direction leaves pos unchanged and sets emergencyStop instead of taking a step.
        if (n == null)
        {
            // Get the objective back into the state for the current pos
            objective.eval(pos);
            emergencyStop = true;
            return;
        }

        if (debug)
            System.out.println(getClass().getName() + ".refine(): slicing objective along line search direction");

        // The step found along this line is applied below as pos += step*n, so offset 0 is the
        // current pos.
        Function1D linefunc = Util.sliceAlongLine(objective, pos, n);
        lopt.setObjectiveFunction(linefunc);

        if (debug)
            System.out.println(getClass().getName() + ".refine(): init line optimizer");
        // Starts at offset 0 with value best, which is the current point's value.
        lopt.init(new double[]
        { 0 }, best);

        double step = 0;
        boolean holeInOne = false;

        // If the search method has a step recommendation, try it directly.
        if (searchDirectionMethod.hasRecommendedIntialStep())
        {
            step = searchDirectionMethod.recommendedIntialStep();

            if (debug)
                System.out.println(getClass().getName() + ".refine(): getting initial step for line optimizer");

            double f = linefunc.eval(step);
            // Returns true if this was enough
            if (lopt.shouldStop(new double[]
            { step }, f))
            {
                best = f;
                holeInOne = true;
            }
        }

        if (!holeInOne)
        {
            if (lopt instanceof INeedsInitialBracket)
            {
                if (debug)
                    System.out.println(getClass().getName() + ".refine(): calculating bracket");
                // Set the initial bracket

                double[] xt = new double[3];
                double[] ft = new double[3];
                // Brackets from offset 0 with value best and writes three points into xt and ft.
                boolean success = ((INeedsInitialBracket) lopt).getIntialBracketMethod().calculateBracket(linefunc, 0, best, xt, ft);

                if (success)
                {
                    ((INeedsInitialBracket) lopt).setInitialBracket(xt, ft);
                }
                else
                {
                    if (debug)
                        System.out.println(getClass().getName() + ".refine(): change to backtracking line optimizer");
                    // Read before lopt is replaced. The replacement is local, so the lineOptimizer
                    // field is unchanged and the next refine uses it again.
                    IStoppingCondition stoppingCondition = lopt.getStoppingCondition();
                    // No bracket was found, so fall back to backtracking from 0
                    // with the same stopping condition.
                    lopt = new Backtracking();
                    lopt.setObjectiveFunction(linefunc);
                    lopt.setStoppingCondition(stoppingCondition);
                    lopt.init(new double[]
                    { 0 }, best);
                }
            }
            if (debug)
                System.out.println(getClass().getName() + ".refine(): starting 1D line search optimizer refine");

            lopt.refineUntilConverged();

            step = lopt.getCurrentPos()[0];
            best = lopt.getCurrentValue();
        }

        // For example, pos (1, 2), n (0.5, -1) and step 2 give pos (2, 0).
        for (int i = 0; i < pos.length; i++)
            pos[i] += step * n[i];

        // Evaluates the objective at the new pos, matching the re-evaluation done on the
        // null-direction path.
        objective.eval(pos);

        if (stoppingCondition != null)
            stoppingCondition.update();
    }

    public void setLineOptimizer(IOptimizer lineOptimizer)
    {
        // Both checks throw before the field is set, so a rejected optimizer never replaces the
        // current one.
        if (lineOptimizer.getStoppingCondition() == null)
            throw new RuntimeException("Linesearch optimizer must have stopping criterion");

        if (lineOptimizer instanceof INeedsInitialBracket)
            if (((INeedsInitialBracket) lineOptimizer).getIntialBracketMethod() == null)
                throw new RuntimeException("The given linesearch optimizer must have initial bracket method");
        this.lineOptimizer = lineOptimizer;
    }

    public IOptimizer getLineOptimizer()
    {
        return lineOptimizer;
    }

    public void setSearchDirectionMethod(ISearchDirectionMethod searchDirectionMethod)
    {
        this.searchDirectionMethod = searchDirectionMethod;
        // Gives the direction method a link back to this optimizer.
        searchDirectionMethod.setOptimizer(this);
    }

    public ISearchDirectionMethod getSearchDirectionMethod()
    {
        return searchDirectionMethod;
    }


}
