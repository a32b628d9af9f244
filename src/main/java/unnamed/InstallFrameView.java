/*
 * Operations the installer calls on its main window: showing it, swapping the content container,
 * setting message and busy state, updating the side decoration's image, step list and index, and
 * reaching the navigation panel and listener.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.WindowListener;
import java.util.Vector;

public interface InstallFrameView extends UiComponent
{

    StepNavigator getNavigationPanel();

    void setIconImage(Image image);

    void addWindowListener(WindowListener windowlistener);

    void showContainer(Container container);

    void dispose();

    void setMessage(String s);

    void setBusy(boolean flag);

    void setLabelImage(Image image);

    void setCurrentIndex(int i);

    void setIconList(Vector vector);

    void showFrame();

    Component getBevelPanel();

    void refreshContainer(Container container);

    void setNavigationListener(MediaEventListener listener);
}
