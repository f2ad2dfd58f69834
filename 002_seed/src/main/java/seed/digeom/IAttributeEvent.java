package seed.digeom;

/*
 * An instance of this event is propagated when an attribute changes.
 */
public interface IAttributeEvent {
	
	/**
	 * The attribute whose change produced this event.
	 */
	public IAttribute getAttribute();
}
