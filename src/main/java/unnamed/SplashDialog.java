/*
 * Extends UiContainer with access to the splash's progress indicator, disposal and an owner frame.
 */
package unnamed;

import java.awt.Frame;

public interface SplashDialog extends UiContainer {
    public ProgressIndicator getProgressBar();

    public void dispose();

    public Frame getOwner();

    public void setOwner(Frame frame);
}
