package unnamed;

/**
 * The listeners of a tree model (InstallTreeModel, UninstallTreeModel): told, with the model as
 * the event's source, each time the checks change.
 */
public abstract class AbstractTreeModel implements TreeModel {
    private final ListenerList listeners = new ListenerList();

    public void addListener(ResultListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(ResultListener listener) {
        listeners.removeListener(listener);
    }

    protected void fireChanged() {
        // A new event on each fire, with this model as its source, so a listener shared by several
        // models can tell them apart.
        listeners.fireEvent(new ResultEvent(this));
    }
}
