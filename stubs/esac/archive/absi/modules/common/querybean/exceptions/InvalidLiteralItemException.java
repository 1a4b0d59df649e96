/*
 * Stand-in for the archive's common query bean module, which is not available here: thrown when
 * a value does not convert to the literal type asked for.
 */
package esac.archive.absi.modules.common.querybean.exceptions;

public class InvalidLiteralItemException extends Exception {

	private static final long serialVersionUID = 1L;

	/** @param message which value did not convert, and to what */
	public InvalidLiteralItemException(String message) {
		super(message);
	}
}
