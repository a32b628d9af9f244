package unnamed;

import java.util.EventObject;

/**
 * Tells a ListListener that its source list gained or lost an item.
 */
public class ListEvent extends EventObject {

  /**
   * The source is the list that changed. EventObject rejects a null source with
   * IllegalArgumentException.
   */
  public ListEvent(Object source) {
    super(source);
  }
}
