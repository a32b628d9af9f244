package unnamed;

import java.util.EventObject;

/**
 * Scroll Event is a subclass of java.util.EventObject.
 */
public class ScrollEvent
	extends
EventObject {

  /**
   * Carries only the source object, with no scroll amount or direction.
   */
  public ScrollEvent(Object obj) {
    super(obj);
  }
}
