/*
 * Holds a changeable axis name; copy makes a new Type with the same name.
 */
package seed.digeom;

/**
 * A named axis of a domain.
 */
public class Type implements IType {

	String name;

	public Type(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public IType copy() {
		return new Type(name);
	}

}
