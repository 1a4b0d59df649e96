/*
 * Checked exception of the library. It carries the key of a message property (for example
 * "invalid.result") that is also its message, and optional parameters for that message.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class UIArchiveException extends Exception {

	private static final long serialVersionUID = -2671539845162392731L;

	/** The message key */
	private final String associatedProperty;

	/** The parameters of the message, or null */
	private final Object[] params;

	/**
	 * Creates the exception for a message key.
	 * @param associatedProperty the message key, also the message
	 */
	public UIArchiveException(String associatedProperty) {
		this(associatedProperty, null);
	}

	/**
	 * Creates the exception for a message key with parameters.
	 * @param associatedProperty the message key, also the message
	 * @param params the parameters of the message
	 */
	public UIArchiveException(String associatedProperty, Object[] params) {
		super(associatedProperty);
		this.associatedProperty = associatedProperty;
		this.params = params;
	}

	/**
	 * @return the message key
	 */
	public String getAssociatedProperty() {
		return associatedProperty;
	}

	/**
	 * @return the parameters of the message, or null
	 */
	public Object[] getParams() {
		return params;
	}
}
