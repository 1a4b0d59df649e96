/*
 * Listens to the docking windows of the main root window and tells its observers (registered by
 * name, such as the toolbar's button tree) each time a view is maximized or restored. getState
 * is true while a view is maximized.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.controller;

import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObservable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.TabObserver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.DockingWindowAdapter;
import net.infonode.docking.RootWindow;

public class TabWindowChangeListener extends DockingWindowAdapter implements TabObservable {

	/** The observers by name */
	private final Map observers = new LinkedHashMap();

	/** Whether a view is maximized */
	private boolean state;

	/**
	 * Registers the observer under the name, replacing any other of that name.
	 */
	@SuppressWarnings("unchecked")
	public void attach(String name, TabObserver t) {
		observers.put(name, t);
	}

	/**
	 * Unregisters the observer of that name.
	 */
	public void detach(String name) {
		observers.remove(name);
	}

	/**
	 * Calls update on every observer.
	 */
	public void doNotify() {
		for (Iterator it = observers.values().iterator(); it.hasNext();) {
			((TabObserver) it.next()).update(this);
		}
	}

	/**
	 * @return true while a view of the root window is maximized
	 */
	public boolean getState() {
		return state;
	}

	@Override
	public void windowMaximized(DockingWindow window) {
		state = true;
		doNotify();
	}

	@Override
	public void windowRestored(DockingWindow window) {
		RootWindow root = window.getRootWindow();
		state = root != null && root.getMaximizedWindow() != null;
		doNotify();
	}
}
