package unnamed;

import java.awt.Component;
import java.awt.ScrollPane;

/**
 * The AWT scroll pane of the installer's panels (UI mode 1); UiFactory makes it when Swing is not
 * used. The policy is one of ScrollPane's SCROLLBARS_ constants.
 */
public class BasicScrollPane extends ScrollPane implements UiContainer {

    /**
     * The component the pane scrolls, as the panel that fills it records it.
     */
    public Component view = null;

    public BasicScrollPane(int scrollbarDisplayPolicy) {
        // The policy is fixed here, because AWT's ScrollPane has no setter for it.
        super(scrollbarDisplayPolicy);
    }
}
