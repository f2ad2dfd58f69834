/*
 * Shared base for graph nodes holding mutable parent and child lists; the accessors return the
 * live lists, so callers edit them in place. Parent replacement is refused, and nodes report
 * themselves as non-probabilistic.
 */
package seed.digeom;

import java.util.ArrayList;

public abstract class Node implements INode {

	protected ArrayList<INode> parents = new ArrayList<INode>();
	protected ArrayList<INode> children = new ArrayList<INode>();

	@Override
	public ArrayList<INode> children() {
		return children;
	}

	@Override
	public ArrayList<INode> parents() {
		return parents;
	}

	@Override
	public IInterfaceDefintion[] getInterfaceDefintions() {
		return null;
	}

	@Override
	public boolean canReplaceParent(INode current, INode suggested) {

		return false;
	}

	@Override
	public void replaceParent(INode current, INode suggested) {

	}

	@Override
	public boolean isProbabalistic() {
		return false;
	}

}
