package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * <p>
 * Interface to be implemented if on wants to get notifications
 * </p>
 */
public interface Observer {
	public void update(Observable o);
}
