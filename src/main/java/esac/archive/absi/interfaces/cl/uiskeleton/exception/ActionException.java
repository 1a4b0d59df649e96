/*
 * Thrown when a user action cannot be carried out (for example an invalid result to show).
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class ActionException extends UIArchiveException {

	private static final long serialVersionUID = 4417305190822351961L;

	/**
	 * @param associatedProperty the message key, also the message
	 */
	public ActionException(String associatedProperty) {
		super(associatedProperty);
	}
}
