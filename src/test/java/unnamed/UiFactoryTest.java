package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.TextArea;

import org.junit.jupiter.api.Test;

/**
 * The text areas the panels ask UiFactory for (the uninstaller's file list, notes, plain help): the
 * kind follows the UI mode, the flag decides whether lines wrap, and text set and then appended
 * line by line, as UninstallCompleteActionPanel fills it, is all kept. Needs a display (xvfb-run).
 */
class UiFactoryTest {

    @Test
    void textAreaFollowsModeAndFlag() {
        // The UI mode is global state, so it is put back in finally for other tests.
        int before = InstallerModeController.getUIMode();
        try {
            // Mode 2 yields ScrollingTextArea and mode 1 yields PlainTextArea. The flag true means
            // no wrapping, or both scrollbars; false means wrapping, or vertical only.
            InstallerModeController.setRequestedUIMode(2);
            ScrollingTextArea list = (ScrollingTextArea) UiFactory.createTextArea(true);
            assertFalse(list.textArea.getLineWrap());
            assertTrue(((ScrollingTextArea) UiFactory.createTextArea(false)).textArea.getLineWrap());
            fill(list);
            assertEquals("/opt/app/a.jar\n/opt/app/b.jar\n", list.textArea.getText());

            InstallerModeController.setRequestedUIMode(1);
            PlainTextArea area = (PlainTextArea) UiFactory.createTextArea(true);
            assertEquals(TextArea.SCROLLBARS_BOTH, area.getScrollbarVisibility());
            PlainTextArea help = (PlainTextArea) UiFactory.createTextArea(false);
            assertEquals(TextArea.SCROLLBARS_VERTICAL_ONLY, help.getScrollbarVisibility());
            fill(area);
            assertEquals("/opt/app/a.jar\n/opt/app/b.jar\n", area.getText());
        } finally {
            InstallerModeController.setRequestedUIMode(before);
        }
    }

    /**
     * Emptied and then appended to line by line, on a view that is not editable, as the uninstall
     * panel fills it.
     */
    private static void fill(HtmlTextView view) {
        view.setEditable(false);
        view.setText("");
        view.append("/opt/app/a.jar\n");
        view.append("/opt/app/b.jar\n");
    }
}
