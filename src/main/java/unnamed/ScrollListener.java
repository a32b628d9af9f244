/*
 * An event listener whose single callback, onSelection, receives a ScrollEvent.
 */
package unnamed;

import java.util.EventListener;

public interface ScrollListener extends EventListener
{
	public void onSelection( ScrollEvent e );
}
