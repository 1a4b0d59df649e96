/*
 * Subject side of a name-keyed observer pair, where tab observers register and unregister by name.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

public  interface TabObservable {

	public abstract void attach(String name, TabObserver t);

	public abstract void detach(String name);
	
	/** Call all the observers. */
	public abstract void doNotify();
}
