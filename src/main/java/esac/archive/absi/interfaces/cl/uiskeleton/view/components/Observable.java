package esac.archive.absi.interfaces.cl.uiskeleton.view.components;

/**
 * <p>
 * Interface to be set to a component that will be monitored
 * </p>
 */
public interface Observable {
    public void attach(Observer o);

    public void detach(Observer o);

    public void doNotify();
}
