/*
 * Base panel of the components that observers follow (StatusBar, ArchiveTable, the tabular result
 * views): each observer attached gets update(this) on doNotify, in the order attached, as in
 * AbstractView. It also keeps the main object of the archive it belongs to.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.JPanel;

/**
 * A JPanel that is an Observable.
 */
public abstract class AbstractObservableComponent extends JPanel implements Observable {

	private static final long serialVersionUID = 5513216720375018032L;

	/** The main object this component is associated to */
	private IUIArchive mainObject;

	/** The observers, in the order attached; created on the first attach */
	private LinkedHashSet observers;

	public void attach(Observer observer) {
		if (observers == null) {
			observers = new LinkedHashSet();
		}
		observers.add(observer);
	}

	public void detach(Observer observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/**
	 * Calls update(this) on every observer.
	 */
	public void doNotify() {
		if (observers == null) {
			return;
		}
		// A copy, so that an observer may detach itself while notified.
		for (Iterator it = new ArrayList(observers).iterator(); it.hasNext();) {
			((Observer) it.next()).update(this);
		}
	}

	/**
	 * Returns the main object associated to the component.
	 */
	public IUIArchive getMainObject() {
		return mainObject;
	}

	/**
	 * Associates the main object to the component.
	 */
	public void setMainObject(IUIArchive mainObject) {
		this.mainObject = mainObject;
	}
}
