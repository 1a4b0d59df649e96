/*
 * Thrown when a component or a configuration cannot be built or saved.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.exception;

public class BuildingException extends UIArchiveException {

	private static final long serialVersionUID = -6381927540719912183L;

	/**
	 * @param associatedProperty the message key, also the message
	 */
	public BuildingException(String associatedProperty) {
		super(associatedProperty);
	}
}
