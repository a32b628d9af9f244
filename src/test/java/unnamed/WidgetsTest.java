/*
 * Tests installer widgets laid out and painted without a display. A GridBagPanel of 220 by 600
 * pixels holds a WrappingLabel, two radio buttons joined in one SwingRadioGroup, and a
 * ProgressBar. After one layout pass, the test checks that the text wraps to the width, that the
 * buttons are exclusive, and that the bar's painted fill matches its value. Other tests load
 * images through WindowUtil from the class path and from files, and lay out a StepListPanel
 * without icons.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * A panel of the installer's widgets, laid out the way a panel of the installer is, runs without
 * a display (only Swing and self-drawn AWT widgets in it).
 */
class WidgetsTest {

    private static final String TEXT =
            "Please choose where the product should be installed before you go on to the next step";

    @Test
    void panelOfLabelRadioGroupAndBar() {
        GridBagPanel panel = new GridBagPanel();
        panel.setFont(new Font("Dialog", Font.PLAIN, 12));
        panel.setBackground(Color.lightGray);
        WrappingLabel label = new WrappingLabel(TEXT);
        StyledRadioButton accept = new StyledRadioButton("Accept");
        StyledRadioButton decline = new StyledRadioButton("Decline");
        RadioGroup group = new SwingRadioGroup();
        group.register(accept);
        group.register(decline);
        ProgressBar bar = new ProgressBar();
        Insets none = new Insets(0, 0, 0, 0);
        // The label fills its cell horizontally with weightx 1.0, so it gets the panel's whole
        // width; the bar alone has weighty 1.0 and takes the height left over.
        panel.addWithConstraints(label, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, none, GridBagConstraints.NORTHWEST, 1.0, 0.0);
        panel.addWithConstraints(accept, 0, 1, 1, 1, GridBagConstraints.NONE, none, GridBagConstraints.WEST, 0.0, 0.0);
        panel.addWithConstraints(decline, 0, 2, 1, 1, GridBagConstraints.NONE, none, GridBagConstraints.WEST, 0.0, 0.0);
        panel.addWithConstraints(bar, 0, 3, 1, 1, GridBagConstraints.HORIZONTAL, none, GridBagConstraints.NORTHWEST, 1.0, 1.0);
        panel.setSize(220, 600);
        // setSize alone does not place the children; doLayout is called directly so their bounds
        // are set before the checks below.
        panel.doLayout();

        // The label takes the panel's width and its text wraps to it, every word kept in order.
        assertEquals(220, label.getBounds().width);
        assertTrue(label.getLineCount() > 1, "one line for " + TEXT);
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < label.getLineCount(); i++) {
            String line = (String) label.lines.elementAt(i);
            // Each line, plus the label's own padding, must fit the 220-pixel width.
            assertTrue(metrics.stringWidth(line) + label.horizontalPadding <= 220, "line too wide: " + line);
            words.append(' ').append(line.trim());
        }
        // Trimmed lines are joined with single spaces and runs of spaces are collapsed, so any
        // dropped, reordered or split word would break the match.
        assertEquals(TEXT, words.toString().trim().replaceAll(" +", " "));

        // Clicking one radio button clears the other.
        accept.doClick();
        assertTrue(accept.isSelected());
        decline.doClick();
        assertTrue(decline.isSelected());
        assertFalse(accept.isSelected());

        // The bar fills 40% of its inside (2-pixel border each side) after setValue(40).
        bar.setForeground(Color.blue);
        bar.setValue(40);
        assertEquals(40, bar.getValue());
        int width = bar.getSize().width;
        assertEquals(220, width);
        // The bar is painted into an offscreen image, and blue pixels are counted along its middle
        // row.
        BufferedImage shot = new BufferedImage(width, bar.getSize().height, BufferedImage.TYPE_INT_RGB);
        bar.paint(shot.getGraphics());
        int filled = 0;
        for (int x = 0; x < width; x++) {
            if (shot.getRGB(x, shot.getHeight() / 2) == Color.blue.getRGB()) {
                filled++;
            }
        }
        // Example: (220 - 4) * 0.4 = 86.4, which the int cast truncates to 86 filled pixels.
        assertEquals((int) ((width - 4) * 0.4), filled);
    }

    @Test
    void imagesLoadFromTheClassPathThenFromFiles() throws Exception {
        // A class-path name scaled to 16 by 16 pixels, so getPixels returns 256 values.
        Image icon = WindowUtil.loadScaledImage("com/zerog/ia/installer/images/installIcon.gif", null, 16, 16);
        assertNotNull(icon);
        assertEquals(16, icon.getWidth(null));
        assertEquals(16 * 16, WindowUtil.getPixels(icon).length);

        File file = File.createTempFile("widgets", ".png");
        file.deleteOnExit();
        // A 3-by-2 image with red at x=1, y=1; pixels are stored row by row, so its index is
        // y*width + x = 1*3 + 1 = 4.
        BufferedImage red = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        red.setRGB(1, 1, Color.red.getRGB());
        javax.imageio.ImageIO.write(red, "png", file);
        Image loaded = WindowUtil.loadImage(file.getPath());
        assertNotNull(loaded);
        assertEquals(Color.red.getRGB(), WindowUtil.getPixels(loaded)[3 + 1]);

        File broken = File.createTempFile("widgets", ".png");
        broken.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes("US-ASCII"));
        }
        // A file that is not a decodable image and a class-path name with no such resource both
        // give null rather than an exception.
        assertNull(WindowUtil.loadImage(broken.getPath()));
        assertNull(WindowUtil.loadImage("com/zerog/no/such/image.png"));
    }

    @Test
    void stepNamesWithoutIconsGetTheirTextHeight() {
        // No icon images (the installer's default side list): each row keeps the height of its text.
        StepListPanel steps = new StepListPanel(false, null, null, null);
        Vector names = new Vector();
        names.addElement("Introduction");
        names.addElement("Choose Install Folder");
        names.addElement("Install");
        steps.setLabels(names);
        steps.setSize(174, 309);
        steps.doLayout();
        // Every component but the last is checked as a step row.
        for (int i = 0; i < steps.getComponentCount() - 1; i++) {
            Component row = steps.getComponent(i);
            assertTrue(row.getBounds().height > 0, "step " + i + " has no height");
        }
    }
}
