/*
 * Event object for install progress that carries its source plus an optional message, index and
 * level; handled starts out false.
 */
package unnamed;

import java.util.EventObject;

public class InstallEvent extends EventObject {
  public String message;
  public boolean handled = false;
  public int index;
  public int level;

  public InstallEvent(Object obj) {
    super(obj);
  }

  public InstallEvent(Object obj, int index) {
    super(obj);
    this.index = index;
  }

  public InstallEvent(Object obj, String message) {
    super(obj);
    this.message = message;
  }

}
