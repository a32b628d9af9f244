package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;

import javax.swing.JDialog;

/**
 *  A base class for dialogs.
 *
 */
public class StandardDialog extends JDialog implements QuitApprovable, DialogWindow {

    /** Convenience reference to a GridBagConstraints object. */
    public static final GridBagConstraints constraints = null;

    /**
     *  Set to true if we do not want to apply the
     *  global position for dialogs, since our position
     *  is being set externally.
     */
    public boolean skipPlacement = false;
    /**
     * Kept so shown and hidden notices can reach the owner when it is a DialogOwner.
     */
    public Frame owner = null;
    /**
     * When set, show places the dialog next to this component instead of using the global
     * placement.
     */
    public Component anchor = null;

    public StandardDialog(Frame frame) {
        this(frame, "", false);
    }

    public StandardDialog(Frame frame, boolean modal) {
        this(frame, "", modal);
    }

    public StandardDialog(Frame frame, String title) {
        this(frame, title, false);
    }

    public StandardDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        owner = frame;

        // The close button does nothing by default; subclasses or window listeners must handle
        // closing.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        WindowUtil.initialize(this);
    }

    /**
     * Modal dialogs refuse a quit request; non-modal ones allow it.
     */
    public boolean quitApprovalRequested() {
        return !isModal();
    }

    public void setVisible(boolean visible) {
        if(visible) {
            // The owner is told before the dialog actually appears or disappears.
            notifyShown();
        }
        else
            notifyHidden();

        // Depending on the Swing version, super.setVisible may call show or hide, so the owner can
        // be notified twice for one change.
        super.setVisible(visible);
    }

    public void hide() {
        // Unlike show, this unregisters from the tracker; setVisible(false) reaches here only if
        // the superclass routes through hide.
        super.hide();
        notifyHidden();

        // remove ourselves from the window tracker
        WindowTracker.getInstance().remove(this);
    }

    private void notifyHidden() {
        if(owner instanceof DialogOwner) {
            ((DialogOwner)owner).onEventRemoved(this);
        }
    }

    private void notifyShown() {
        if(owner instanceof DialogOwner) {
            ((DialogOwner)owner).onEventAdded(this);
        }
    }

    public void show() {
        // register ourselves with the window tracker
        WindowTracker.getInstance().add(this);
        // notify the owner frame if it listens for dialogs
        notifyShown();
        // External placement wins: registration and the notice still happen, but neither anchor
        // nor global placement is applied.
        if(skipPlacement) {
            super.show();
            return;
        }

        // place relative to the anchor if one is set
        if(anchor != null)
            WindowUtil.placeRelativeTo(this, anchor);
        else {
            WindowUtil.place(this);
        }

        super.show();
    }

    public void addContent(UiComponent content) {
        // The cast throws ClassCastException unless the content is also an AWT Component.
        getContentPane().add((Component)content);
    }
}
