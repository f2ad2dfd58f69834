/*
 * Value node that always returns the constant fixed at construction.
 */
package seed.digeom;

/**
 * Represents minimal Value node.
 * 
 */
public class ValConst extends Node implements IDoubleValue {

	double c = 0;

	public ValConst(double c) {
		super();
		this.c = c;
	}

	@Override
	public double eval() {

		return c;
	}

}
