package seed.digeom;

import java.util.ArrayList;

public interface INode {

	/**
	 * Function reads these by index as its parameters, so order matters.
	 */
	public ArrayList<INode> parents();

	public ArrayList<INode> children();


	/**
	 * Return the interfaces that this node can be seen as.
	 */
	public IInterfaceDefintion[] getInterfaceDefintions();

	
	/**
	 * Returns true if this node can replace the current node as a parent
	 * given that this is currently in a particular position in the parent
	 * list. For example, operator nodes will have parent lists organized in
	 * terms of arguments rather than arbitrarily.
	 * @param current
	 * @param suggested
	 * @return
	 */
	public boolean canReplaceParent(INode current, INode suggested);
	
	/**
	 * Check canReplaceParent first; Node's default refuses every replacement and does nothing
	 * here.
	 */
	public void replaceParent(INode current, INode suggested);


	public boolean isProbabalistic();
}
