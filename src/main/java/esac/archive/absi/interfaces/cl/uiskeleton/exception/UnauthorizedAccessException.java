/*
 * Thrown when the server refuses the user's credentials for a resource.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class UnauthorizedAccessException extends UIArchiveException {

	private static final long serialVersionUID = 1289357402281749127L;

	/**
	 * @param associatedProperty the message key, also the message
	 */
	public UnauthorizedAccessException(String associatedProperty) {
		super(associatedProperty);
	}
}
