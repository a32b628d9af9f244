package unnamed;

import javax.swing.JPanel;

/**
 * The Swing pane a MultiLineLabel lays over itself so that it can show a tool tip; it draws
 * nothing of its own.
 */
public class ToolTipPane extends JPanel {
}
