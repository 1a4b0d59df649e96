/*
 * Stand-in for the archive's common model module, which is not available here: thrown when a
 * task is handed to a thread pool whose threads are all busy.
 */
package esac.archive.absi.interfaces.common.model.exceptions;

public class UnavailableThreadsException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Creates the exception with no message. */
	public UnavailableThreadsException() {
		super();
	}

	/** @param message what was refused */
	public UnavailableThreadsException(String message) {
		super(message);
	}
}
