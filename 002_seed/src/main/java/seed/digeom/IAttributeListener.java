/*
 * Receives the event an attribute sends right after it changes.
 */
package seed.digeom;

public interface IAttributeListener {
	public void handleAttributeEvent(IAttributeEvent event);
}
