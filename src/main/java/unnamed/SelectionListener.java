/*
 * Callback that receives a SelectionEvent, such as a list double click.
 */
package unnamed;

import java.util.EventListener;

public abstract interface SelectionListener extends EventListener
{
  public abstract void selectionChanged(SelectionEvent paramSelectionEvent);
}
