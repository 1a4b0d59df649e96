/*
 * Unchecked exception of the library, for failures that must cross methods that declare no
 * checked exception. It keeps the cause and the message key.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class UIArchiveRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 7730412958174605261L;

	/** The message key */
	private final String associatedProperty;

	/**
	 * @param cause the original failure, may be null
	 * @param associatedProperty the message key, also the message
	 */
	public UIArchiveRuntimeException(Throwable cause, String associatedProperty) {
		super(associatedProperty, cause);
		this.associatedProperty = associatedProperty;
	}

	/**
	 * @return the message key
	 */
	public String getAssociatedProperty() {
		return associatedProperty;
	}
}
