/*
 * Declares a window that holds UiComponent content and can be sized, packed, made resizable,
 * shown, disposed and listened to.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.WindowListener;

public interface DialogWindow {
    void show();

    void addContent(UiComponent content);

    void dispose();

    void setSize(int width, int height);

    Dimension getSize();

    void setResizable(boolean resizable);

    void addWindowListener(WindowListener listener);

    void pack();
}
