package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import java.awt.Component;

/**
 * <p>
 * Components that able to start and stop (e.g. a thread)
 * </p>
 */
public interface GlobalComponent {
	/**
	 * @return true if the component is active, false otherwise
	 */
	public boolean isActive();

	/**
	 * Starts the component
	 */
	public void doStart();

	/**
	 * Stops the component
	 */
	public void doStop();
	/**
	 * @return the GUI component
	 */
	public Component getComponent();
}
