package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * A panel that shows one display component in its middle; a new one replaces the old.
 */
public class DisplayPanel extends GridBagPanel {

    public DisplayPanel() {
    }

    public void setDisplay(Component display) {
        // Clearing first keeps at most one display; null just leaves the panel empty.
        removeAll();
        if (display != null) {
            addWithConstraints(display, 0, 0, 1, 1, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), GridBagConstraints.CENTER, 1.0, 1.0);
        }
        invalidate();
        repaint();
    }
}
