/*
 * Callback interface notified when an item is added to or removed from a list.
 */
package unnamed;

import java.util.EventListener;

public interface ListListener extends EventListener {

    public void itemAdded(ListEvent event);

    public void itemRemoved(ListEvent event);

}
