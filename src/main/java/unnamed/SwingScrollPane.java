package unnamed;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The Swing scroll pane of the installer's panels; the policies are JScrollPane's
 * VERTICAL_SCROLLBAR_ and HORIZONTAL_SCROLLBAR_ constants.
 */
public class SwingScrollPane extends JScrollPane implements UiContainer {

    /**
     * JScrollPane throws IllegalArgumentException for any code that is not one of its scroll bar
     * policy constants.
     */
    public SwingScrollPane(int verticalPolicy, int horizontalPolicy) {
        super(verticalPolicy, horizontalPolicy);
    }

    /**
     * The component becomes the view the pane scrolls, as add does for the AWT pane; added to the
     * JScrollPane itself it would upset the pane's own layout.
     */
    public Component add(Component view) {
        setViewportView(view);
        return view;
    }
}
