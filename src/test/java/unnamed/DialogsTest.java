package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The installer's alert dialog on a real display (run under xvfb-run): shown modal, answered with
 * the mouse, closed by the answer.
 */
class DialogsTest {

    /** The owner the installer gives its dialogs: a frame told when a dialog shows and hides. */
    static class OwnerFrame extends Frame implements MediaEventListener {
        final Vector events = new Vector();

        public void onStart() {}
        public void onFileAdded(File file) {}
        public void onFileRemoved(File file) {}
        public void onFinish() {}

        public void onEventAdded(QuitApprovalListener dialog) {
            events.addElement("added " + dialog.quitApprovalRequested());
        }

        public void onEventRemoved(QuitApprovalListener dialog) {
            events.addElement("removed");
        }
    }

    @Test
    void defaultButtonPressedWithTheMouse() throws Exception {
        OwnerFrame owner = new OwnerFrame();
        StandardDialog[] made = new StandardDialog[1];
        Vector commands = new Vector();
        SwingUtilities.invokeAndWait(() -> {
            made[0] = new StandardDialog(owner, "Restart needed", "Restart now?", "The new files are in use.", 3);
            made[0].setCancelButtonVisible(true);
            made[0].setCancelButtonLabel("Later");
            made[0].setDefaultButtonLabel("Restart");
            made[0].addActionListener(e -> commands.addElement(e.getSource() == made[0] ? e.getActionCommand() : "other source"));
        });
        StandardDialog dialog = made[0];
        // setVisible blocks until the dialog closes, as the installer's callers expect.
        Thread shower = new Thread(() -> dialog.setVisible(true));
        shower.start();
        JButton defaultButton = StandardDialog.getDefaultButton(dialog);
        JButton cancelButton = StandardDialog.getCancelButton(dialog);
        for (int i = 0; i < 100 && !defaultButton.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(defaultButton.isShowing(), "the dialog did not show");
        assertEquals("Restart needed", dialog.getTitle());
        assertTrue(cancelButton.isShowing());
        assertEquals("Later", cancelButton.getText());
        assertEquals("Restart", defaultButton.getText());
        // Cancel sits left of the default button.
        assertTrue(cancelButton.getLocationOnScreen().x < defaultButton.getLocationOnScreen().x);
        assertEquals(0, dialog.getLastButtonPressed());

        // With no window manager (Xvfb) the place AWT records for a new window can lag behind the
        // window's own: moving it sets both to one place before the clicks.
        SwingUtilities.invokeAndWait(() -> dialog.setLocation(100, 100));
        Robot robot = new Robot();
        // The window manager may still be placing the dialog: click again until it closes.
        for (int tries = 0; tries < 5 && shower.isAlive() && defaultButton.isShowing(); tries++) {
            robot.waitForIdle();
            robot.delay(200);
            Point at = defaultButton.getLocationOnScreen();
            robot.mouseMove(at.x + defaultButton.getWidth() / 2, at.y + defaultButton.getHeight() / 2);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            shower.join(1000);
        }

        assertFalse(shower.isAlive(), "the dialog is still open");
        assertFalse(dialog.isShowing());
        assertEquals(1, dialog.getLastButtonPressed());
        assertEquals("[DEFAULT]", commands.toString());
        // A modal dialog refuses the installer's quit while it shows.
        assertEquals("added false", owner.events.firstElement());
        assertEquals("removed", owner.events.lastElement());
        owner.dispose();
    }

    @Test
    void cancelButtonReportsCancel() throws Exception {
        StandardDialog[] made = new StandardDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            made[0] = new StandardDialog("Stop the installation?", "Nothing has been installed yet.");
            made[0].setCancelButtonVisible(true);
        });
        StandardDialog dialog = made[0];
        Vector commands = new Vector();
        dialog.addActionListener(e -> commands.addElement(e.getActionCommand()));
        SwingUtilities.invokeAndWait(() -> StandardDialog.getCancelButton(dialog).doClick());
        assertEquals(2, dialog.getLastButtonPressed());
        assertEquals("[CANCEL]", commands.toString());
    }

    @Test
    void enterOnTheFocusedButtonPressesIt() throws Exception {
        StandardDialog[] made = new StandardDialog[1];
        SwingUtilities.invokeAndWait(() -> made[0] = new StandardDialog("Stop the installation?", "Nothing has been installed yet."));
        StandardDialog dialog = made[0];
        Vector commands = new Vector();
        dialog.addActionListener(e -> commands.addElement(e.getActionCommand()));
        JButton ok = StandardDialog.getDefaultButton(dialog);
        Thread shower = new Thread(() -> dialog.setVisible(true));
        shower.start();
        // The dialog gives its default button the focus when it opens; Enter there presses it.
        for (int i = 0; i < 100 && !ok.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ok.isFocusOwner(), "the default button has no focus");
        Robot robot = new Robot();
        robot.keyPress(KeyEvent.VK_ENTER);
        robot.keyRelease(KeyEvent.VK_ENTER);
        shower.join(3000);
        if (shower.isAlive()) {
            SwingUtilities.invokeAndWait(() -> { dialog.setVisible(false); dialog.dispose(); });
        }
        assertEquals(1, dialog.getLastButtonPressed());
        assertEquals("[DEFAULT]", commands.toString());
    }
}
