package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * AWT dialog for the caller's own content, the twin of StandardDialog(frame, title, modal) that
 * UiFactory makes when Swing is not used. Like it, the close box does nothing: the content closes it.
 */
public class PlainDialog extends Dialog implements DialogWindow
{
    public PlainDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        WindowUtil.initialize(this);
    }

    public void addContent(UiComponent content)
    {
        // The cast throws ClassCastException unless the content is also an AWT Component.
        add((Component)content);
    }

    public void show()
    {
        // The dialog is registered before showing, because show blocks until a modal dialog is
        // hidden.
        WindowTracker.getInstance().addWindow(this);
        WindowUtil.place(this);
        super.show();
    }

    public void hide()
    {
        super.hide();
        // The tracker drops the dialog only once it is off screen.
        WindowTracker.getInstance().removeWindow(this);
    }
}
