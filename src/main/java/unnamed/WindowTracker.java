package unnamed;

import java.awt.Window;
import java.util.Vector;

/**
 * The installer's dialogs that are showing: StandardDialog adds itself when shown and removes
 * itself when hidden.
 */
public class WindowTracker {
  private static WindowTracker instance = null;

  private final Vector windows = new Vector();

  /**
   * Synchronized so that threads racing on first use still share one instance.
   */
  public static synchronized WindowTracker getInstance() {
    if (instance == null) {
      instance = new WindowTracker();
    }
    return instance;
  }

  /**
   * A window already tracked is not added twice.
   */
  public synchronized void addWindow(Window window) {
    // Vector.contains uses Window.equals, which AWT leaves as identity.
    if (!windows.contains(window)) {
      windows.addElement(window);
    }
  }

  public synchronized void removeWindow(Window window) {
    // Removing a window that is not tracked does nothing.
    windows.removeElement(window);
  }
}
