package esac.archive.absi.interfaces.cl.uiskeleton.exception;

/**
 * An exception is thrown when validation of the user input fails.
 * 
 * 
 */
public class ValidationException extends UIArchiveException {

	/** Version Serial UID */
	private static final long serialVersionUID = 8615425514039452896L;

	/**
	 * Creates a validation excecption with the given message
	 * 
	 * @param message
	 */
	public ValidationException(String message) {
		super(message);
	}
	
	/**
	 * Creates a validation excecption with the given message
	 * 
	 * @param message
	 */
	public ValidationException(String message,Object[] params) {
		// The params are handed unchanged to the base class together with the message.
		super(message,params);
	}
	
	/**
	 * Creates a validation exception with no message, passing null to the base class.
	 */
	public ValidationException() {
		super(null);
	}

}
