/*
 * Keeps a synchronized, duplicate-free listener list and hands each event to every listener in the
 * order added.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ListenerList {
    private final Vector listeners;

    ListenerList() {
        listeners = new Vector();
    }

    public synchronized void addListener(ResultListener l) {
        if(!listeners.contains(l))
            listeners.addElement(l);
    }

    public synchronized void removeListener(ResultListener l) {
        listeners.removeElement(l);
    }

    public synchronized void fireEvent(ResultEvent e) {
        // Handlers run while the list lock is held, so adds and removes from other threads wait
        // until delivery finishes.
        for(Enumeration l = listeners.elements(); l.hasMoreElements(); ((ResultListener)l.nextElement()).handleResult(e));
    }

}
