package unnamed;

import java.util.EventObject;

/**
 * A confirmed selection (ScrollingList sends one on a double click); it carries only its source.
 */
public class SelectionEvent extends EventObject {

  /**
   * Only the source is stored. Listeners get nothing else from the event.
   */
  public SelectionEvent(Object source) {
    super(source);
  }
}
