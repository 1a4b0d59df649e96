package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

public interface AuthenticatedComponent {
	
	/**
	 * Invoked after the authentication step.
	 */
	public void postAuthentication ();

	
}
