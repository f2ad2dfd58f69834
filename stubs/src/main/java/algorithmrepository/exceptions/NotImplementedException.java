/*
 * Stand-in for algorithmrepository.exceptions.NotImplementedException of the outside algorithm
 * repository.
 */
package algorithmrepository.exceptions;

/** Thrown by operations that a class does not provide. */
public class NotImplementedException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public NotImplementedException() {
		super("Not implemented");
	}
}
