package unnamed;

import java.awt.Component;
import java.awt.Window;

public class WindowUtil {
    /**
     * Starts at the parent, so it returns the nearest Window ancestor, never the component itself.
     * Returns null if no ancestor is a Window.
     */
    public static Window getOwningWindow(Component component) {
        Component testParent;
        for (testParent = component.getParent(); testParent != null && !(testParent instanceof Window); testParent = testParent.getParent()) ;
        return (Window) testParent;
    }
}
