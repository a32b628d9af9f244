package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

/**
 * Convenience subclass of <CODE>JTextArea</CODE>.
 * A read-only, word-wrapping, transparent text area that can take
 * its font, background and text color from its parent.
 */
public class StyledTextArea extends JTextArea implements ParentStyleAware {
    /**
     * When set, inheritParentStyle keeps this color instead of the parent's foreground.
     */
    public Color textColor = null;

    /**
     * Field initializers run after the superclass constructor, so a setFont from that constructor
     * does not count.
     */
    private boolean fontSet = false;
    private boolean backgroundSet = false;

    /**
     * empty constructor
     */
    public StyledTextArea() {
        this("");
    }

    /**
     * one-parameter constructor
     *
     * @param s
     */
    public StyledTextArea(String s) {
        super(s);
        init();
    }

    public void setTextColor(Color c) {
        textColor = c;
        setForeground(c);
    }

    private void init() {
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setMargin(new Insets(2, 0, 2, 0));
        // Transparent, so the parent background shows behind the text.
        setOpaque(false);
    }

    /**
     * keeps the text area out of focus traversal
     *
     * @return
     */
    public boolean isFocusTraversable() {
        return false;
    }

    public void setFont(Font f) {
        fontSet = true;
        super.setFont(f);
    }

    public void setBackground(Color c) {
        backgroundSet = true;
        super.setBackground(c);
    }

    /**
     * Superclass setters leave the flags false, so later calls pick up new parent styles; requires
     * a parent.
     */
    public void inheritParentStyle() {
        if (!fontSet) {
            super.setFont(getParent().getFont());
        }
        if (!backgroundSet) {
            super.setBackground(getParent().getBackground());
        }
        if (textColor != null) {
            setForeground(textColor);
        } else {
            setForeground(getParent().getForeground());
        }
    }
}
