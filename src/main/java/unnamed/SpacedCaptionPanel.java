/*
 * Panel holding a single WrappingLabel that fills it, with insets that by default leave 4 pixels
 * below. Every size query reports a height computed from the label's current line count.
 * getPreferredSize first rewraps the label to the parent's width, or 400 without a parent, and
 * lays its lines out again; paint also resets the wrap width before painting.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class SpacedCaptionPanel extends GridBagPanel {
    public WrappingLabel textArea;
    private int lineCount = -1;

    public SpacedCaptionPanel() {
        this("");
    }

    public SpacedCaptionPanel(String text) {
        this(text, new Insets(0, 0, 4, 0));
    }

    public SpacedCaptionPanel(String text, Insets insets) {
        this.textArea = new WrappingLabel(text);

        setFont(InstallerFonts.captionFont);

        addWithConstraints(this.textArea, 0, 0, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, GridBagConstraints.BOTH, insets, GridBagConstraints.NORTHWEST, 1.0D, 1.0D);
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public void paint(Graphics graphics) {
        this.textArea.setWrapWidth(getParent().getSize().width);

        super.paint(graphics);
    }

    public Dimension getSize() {
        // Only the height is replaced, and it reflects the last layoutLines, so it may trail a
        // width change until getPreferredSize runs.
        Dimension size = super.getSize();
        return new Dimension(size.width, computeHeight());
    }

    public Dimension getMaximumSize() {
        Dimension maximumSize = super.getMaximumSize();
        return new Dimension(maximumSize.width, computeHeight());
    }

    public Dimension getMinimumSize() {
        Dimension minimumSize = super.getMinimumSize();
        return new Dimension(minimumSize.width, computeHeight());
    }

    public Dimension getPreferredSize() {
        Dimension preferredSize = super.getPreferredSize();

        if (getParent() != null)
            this.textArea.setWrapWidth(getParent().getBounds().width);
        else {
            this.textArea.setWrapWidth(400);
        }
        this.textArea.layoutLines();
        return new Dimension(preferredSize.width, computeHeight());
    }

    private int computeHeight() {
        // Each line gets its height plus 15 pixels: 3 lines of height 14 give 3 × 29 = 87.
        return this.textArea.getLineCount() * (this.textArea.getLineHeight() + 15);
    }
}
