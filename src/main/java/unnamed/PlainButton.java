package unnamed;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

/**
 * AWT button, the twin of MultiLabelButton that UiFactory makes when Swing is not used. Given a
 * label set, it is as wide as the widest of them, so it keeps one size as its label changes.
 */
public class PlainButton extends Button implements ButtonControl
{
    private String[] labelTexts;

    public PlainButton(String label, String[] labels)
    {
        // A null label becomes one space so the button keeps a text line's height.
        super(label == null ? " " : label);
        this.labelTexts = labels;
    }

    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        Font font = getFont();
        // With no label set or no font there is nothing to measure, so the peer's size stands.
        if (labelTexts == null || font == null) {
            return size;
        }
        // The peer's padding around the current label is kept and the widest label put in its
        // place.
        FontMetrics metrics = getFontMetrics(font);
        String label = getLabel();
        // For example, a width of 80 around a 50-pixel label gives padding 30. A 70-pixel label in
        // the set then widens it to 100.
        int padding = size.width - (label == null ? 0 : metrics.stringWidth(label));
        for (int i = 0; i < labelTexts.length; i++) {
            if (labelTexts[i] != null) {
                // The width never drops below the peer's own, so the current label always fits.
                size.width = Math.max(size.width, padding + metrics.stringWidth(labelTexts[i]));
            }
        }
        return size;
    }

    public Dimension getMinimumSize()
    {
        // With a label set the minimum equals the preferred size, so the layout never shrinks it.
        if (labelTexts != null) {
            return getPreferredSize();
        }
        return super.getMinimumSize();
    }
}
