/*
 * Receives update calls that carry the TabObservable that sent them.
 */
package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

public  interface TabObserver {

	void update(TabObservable s);
}
