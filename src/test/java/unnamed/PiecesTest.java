package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;

import org.junit.jupiter.api.Test;

/**
 * What the merged pieces brought into their class, used the way their callers use it.
 */
class PiecesTest {

    /**
     * The caption blocks (CaptionPanel, SpacedCaptionPanel) set the wrap width or the text and read the line
     * count straight away, before any paint: each change must rewrap.
     */
    @Test
    void wrapWidthAndTextRewrapBeforeAnyPaint() {
        WrappingLabel label = new WrappingLabel("alpha beta gamma delta epsilon zeta eta theta");
        label.setFont(new Font("Dialog", Font.PLAIN, 12));
        // At 2000 pixels all eight words fit on one line.
        label.setWrapWidth(2000);
        label.layoutLines();
        assertEquals(1, label.getLineCount());

        label.setWrapWidth(80);
        label.layoutLines();
        // If this fails, the message shows the lines it wrapped to.
        assertTrue(label.getLineCount() > 2, "lines at 80 pixels: " + label.lines);

        label.setText("alpha");
        // There is no layoutLines call here, so setText must rewrap by itself.
        assertEquals(1, label.getLineCount());
    }
}
