/*
 * Base for every dockable window in the InfoNode docking framework: each view supplies its content
 * through initViewComponent and can notify registered observers with itself as the subject. Three
 * constructors build the content at once, so initViewComponent runs before the subclass
 * constructor body and before subclass fields are assigned. The title and mainObject constructor
 * skips that step so a subclass can prepare state first and set the component itself. rePaint
 * discards the current content and installs a freshly built component.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.IUIArchive;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable;
import esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer;

import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.Icon;
import javax.swing.JFrame;

import net.infonode.docking.View;

/**
 * Class AbstractView The base class for every dockable window
 * 
 *
 */
public abstract class AbstractView extends View implements Observable {

	/**
	 * Serial data version ID
	 */
	private static final long serialVersionUID = 8754889930295240690L;

	/** The main object this view is associated to */
	private IUIArchive mainObject;
	
	/** The set of observer related to this object */
	private LinkedHashSet observers;
	
	/** View component. */
	protected Component viewComponent;
	  
	/**
	 * Creates an instance of the AbstractView class
	 * 
	 * @param title
	 *            the title of the view.
	 */
	public AbstractView(String title) {
		// No icon and no initial component; the component is set just below.
		super(title, null, null);
		// try to create the component
		this.viewComponent = this.initViewComponent();
		super.setComponent(this.viewComponent);
	}

	/**
	 * Creates an instance of the AbstractView class
	 * 
	 * @param title
	 *            the title of the view.
	 * @param icon
	 *            the icon to be associated to the view
	 */
	public AbstractView(String title, Icon icon) {
		super(title, icon, null);
		// try to create the component
		this.viewComponent = this.initViewComponent();
		super.setComponent(this.viewComponent);
	}
		
	/**
	 * Creates an instance of the AbstractView class
	 * 
	 * @param mainObject
	 *            the main object associated to the view.
	 * @param title
	 *            the title of the view.
	 */
	public AbstractView(IUIArchive mainObject, String title) {
		super(title, null, null);
		this.setMainObject(mainObject);
		// try to create the component
		this.viewComponent = this.initViewComponent();
		super.setComponent(this.viewComponent);
	}

	
	/**
	 * Creates an instance of the AbstractView class
	 * 
	 * @param title
	 *            the title of the view.
	 * @param mainObject
	 *            the main object associated to the view.
	 */
	public AbstractView(String title, IUIArchive mainObject) {
		super(title, null, null);
		// Does not build the component; the subclass must call setComponent itself, as
		// AbstractValidatedView does.
		this.setMainObject(mainObject);
	}


	/**
	 * Initializes the view component
	 * @return the initializes view component
	 */
	public abstract Component initViewComponent();
	
	/**
	 * Returns the parent frame of the view
	 * 
	 * @return the parent frame of the view
	 */
	public JFrame getParentFrame() {
		// Without a main object there is no frame to return.
		if (this.getMainObject() == null)
			return null;

		return this.getMainObject().getAssociatedFrame();
	}

	/**
	 * Associates the main object to the view
	 * 
	 * @param mainObject
	 *            the main object associated to the view
	 */
	public void setMainObject(IUIArchive mainObject) {
		this.mainObject = mainObject;
	}

	
	/**
	 * Retrieves the main object associated to the view
	 * 
	 * @return the main object associated to the view
	 */
	public IUIArchive getMainObject() {
		return mainObject;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable
	 * #attach(esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer)
	 */
	public void attach(Observer observer) {
		// The observer set is created on the first attach; a LinkedHashSet ignores duplicates and
		// keeps registration order for doNotify.
		if (observers == null) {
			this.observers = new LinkedHashSet();
		}
		this.observers.add(observer);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable
	 * #detach(esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observer)
	 */
	public void detach(Observer observer) {
		if ((this.observers != null)
				&& (this.observers.contains(observer))) {
			this.observers.remove(observer);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * esac.archive.absi.interfaces.cl.uiskeleton.view.components.Observable
	 * #doNotify()
	 */
	public void doNotify() {
		// Nothing to notify until an observer has been attached.
		if (this.observers == null)
			return;

		Iterator it = this.observers.iterator();
		while (it.hasNext()) {
			Observer observer = (Observer) it.next();
			// Each observer receives this view itself as the changed subject.
			observer.update(this);
		}
	}
	
	/**
	 * Rebuilds the view content.
	 */
	public void rePaint() {
		// Removes the current content and installs a freshly built one; subclasses that add
		// content after construction must repeat that step after calling this.
		super.remove(super.getComponent());
		super.setComponent(this.initViewComponent());
	}
	
	
}
