package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Multi-line label that wraps its text to the width it is given.
 */
public class MultiLineLabel extends Container {
    // set when the parent has to lay out again at the next paint
    private boolean needsRelayout = false;

    /**
     * Set when the lines must be wrapped again; paint re-wraps while it is true.
     */
    private boolean layoutStale = true;
    /**
     * Set when measureText must recount instead of returning its cached size.
     */
    private boolean metricsStale = true;
    public String text;
    public Vector lines;
    public Font labelFont;
    public int leftInset = 3;
    /**
     * Computed once from the initial inset, so it stays 6 even after setLeftInset.
     */
    public int padding = leftInset * 2;
    public int lineSpacing = 0;
    private int alignment = Label.LEFT;
    /**
     * Only 4 and 5 move the first baseline in paint; any other value draws from the top.
     */
    public int verticalAlignment = 3;
    public Color textColor = Color.black;
    public Color backgroundColor = SystemColor.control;
    public boolean enabled = true;
    private boolean sizeQueried = false;
    private boolean widthLimited = false;
    /**
     * Stays -1 until a positive width arrives after a size getter has run.
     */
    private int maxWidth = -1;
    private int textWidth = 0;
    private int textHeight = 0;
    private int cachedTextWidth = 0;
    private int cachedTextHeight = 0;

    // store a sensible alternative if the caller neglects to select a font
    private static final Font DEFAULT_FONT = new Font("SansSerif", Font.PLAIN, 12);

    // tooltip support request and exception caught
    public Component innerPanel = null;

    // prevent multiple relayout notifications
    private boolean relayoutPending = false;

    /**
     * minimal constructor
     */
    public MultiLineLabel() {
        this("");
    }

    /**
     * constructor for label by itself
     *
     * @param text
     */
    public MultiLineLabel(String text) {
        this(text, Label.LEFT, 3, Color.black);
    }

    /**
     * quick constructor
     *
     * @param text
     * @param alignment
     * @param verticalAlignment
     */
    public MultiLineLabel(String text, int alignment, int verticalAlignment) {
        this(text, alignment, verticalAlignment, Color.black);
    }

    /**
     * broad-spectrum constructor
     *
     * @param text
     * @param alignment
     * @param verticalAlignment
     * @param color
     */
    public MultiLineLabel(String text, int alignment, int verticalAlignment, Color color) {
        this.text = text;
        this.alignment = alignment;
        this.verticalAlignment = verticalAlignment;

        this.setBackground(SystemColor.control);
        this.setForeground(Color.black);
        // labelFont starts null, so this call always applies; its wrapLines returns at once
        // because no width limit exists yet.
        this.setFont(DEFAULT_FONT);
        this.setEnabled(true);

        // If the pane cannot be created, innerPanel stays null and setToolTip does nothing.
        try {
            this.innerPanel = new ToolTipPane();
            ((ToolTipPane) this.innerPanel).setOpaque(false);
            this.setLayout(new BorderLayout());
            this.add(this.innerPanel);
        } catch (Throwable t) {
            this.innerPanel = null;
        }
    }

    /**
     * set the tooltip on the panel variant of this component
     *
     * @param item
     */
    public void setToolTip(String item) {
        if (this.innerPanel != null) {
            ((ToolTipPane) this.innerPanel).setToolTipText(item);
        }
    }

    /**
     * Sets the foreground color for the text in this component.
     *
     * @param color
     */
    public synchronized void setForeground(Color color) {
        if (color != null && !color.equals(textColor)) {
            textColor = color;
            super.setForeground(color);
            repaint();
        }
    }

    /**
     * Sets the background color for the component.
     *
     * @param color
     */
    public synchronized void setBackground(Color color) {
        if (color != null && !color.equals(backgroundColor)) {
            backgroundColor = color;
            super.setBackground(color);
            repaint();
        }
    }

    /**
     * Sets whether the component is enabled.
     *
     * @param value
     */
    public synchronized void setEnabled(boolean value) {
        if (value != enabled) {
            enabled = value;
            super.setEnabled(value);
            repaint();
        }
    }

    /**
     * Sets the contents of this label. Changing this text causes a layout of
     * the lines if a width has already been set.
     *
     * @param text
     */
    public synchronized void setText(String text) {
        // Null is ignored, so text can only be cleared by passing an empty string.
        if (text != null && !text.equals(this.text)) {
            this.text = text;
            this.metricsStale = true;
            this.textHeight = this.wrapLines();
            repaint();
        }
    }

    /**
     * Set the labels font choice. Changing the font invalidates text metrics
     * and triggers a layout of the lines.
     *
     * @param font
     */
    public void setFont(final Font font) {
        if (font != null && !font.equals(labelFont)) {
            labelFont = font;
            super.setFont(font);
            this.metricsStale = true;
            this.wrapLines();
            repaint();
        }
    }

    /**
     * Set the left inset of every line. A changed value triggers a layout of
     * the lines.
     *
     * @param inset
     */
    public void setLeftInset(int inset) {
        if (inset != leftInset) {
            leftInset = inset;
            wrapLines();
            repaint();
        }
    }

    /**
     * Set the additional space (in pixels) between adjacent lines. A changed
     * value triggers a layout of the lines and a repaint.
     *
     * @param spacing
     */
    public void setLineSpacing(int spacing) {
        if (spacing != lineSpacing) {
            lineSpacing = spacing;
            wrapLines();
            repaint();
        }
    }

    /**
     * Alignment does not affect wrapping, so a repaint is enough; other values throw.
     */
    public synchronized void setAlignment(int alignment) {
        switch (alignment) {
            case Label.LEFT:
            case Label.CENTER:
            case Label.RIGHT:
                if (alignment != this.alignment) {
                    this.alignment = alignment;
                    repaint();
                }
                break;
            default:
                throw new IllegalArgumentException("improper hAlignment: " + alignment);
        }
    }

    /**
     * Measures the text without wrapping: the widest line and the height of
     * all lines. The results are cached until the text or the font changes.
     */
    private int measureText() {
        if (!this.metricsStale) {
            this.textWidth = this.cachedTextWidth;
            return this.cachedTextHeight;
        }
        if (this.text != null) {
            // Delimiters come back as tokens, so "ab\ncd" counts three lines and three font
            // heights.
            StringTokenizer st = new StringTokenizer(this.text, "\n\r", true);
            String nextToken = "";
            FontMetrics metrics = this.getFontMetrics(this.getFont());
            int maxWidth = 0;
            int lines = 0;
            while (st.hasMoreTokens() == true) {
                ++lines;
                nextToken = st.nextToken();
                maxWidth = Math.max(maxWidth, metrics.stringWidth(nextToken));
            }
            // Widest line plus padding, or 0 when every line measures 0 pixels.
            this.textWidth = (maxWidth > 0 ? maxWidth + this.padding : 0);
            this.cachedTextWidth = this.textWidth;
            this.cachedTextHeight = (metrics.getHeight() * lines);
            this.metricsStale = false;
            return this.cachedTextHeight;
        } else {
            this.cachedTextWidth = 0;
            this.cachedTextHeight = 0;
            this.metricsStale = false;
            this.textWidth = 0;
            return 0;
        }
    }

    /**
     * Sets the bounds of this Container, invalidating its overall width if
     * necessary.
     *
     * @param bounds
     */
    public void setBounds(Rectangle bounds) {
        // AWT forwards this call to the four-argument overload, which does the wrapping.
        if (bounds != null && bounds.width != this.textWidth) {
            this.layoutStale = true;
        }
        super.setBounds(bounds);
    }

    /**
     * Sets the bounds of this Container, invalidating its overall width if
     * necessary.
     *
     * @param x
     * @param y
     * @param newWidth
     * @param newHeight
     */
    public void setBounds(int x, int y, int newWidth, int newHeight) {
        // The first width given after a size query becomes the wrap limit.
        if (this.sizeQueried && this.widthLimited == false && newWidth > 0) {
            this.maxWidth = newWidth;
        }

        int width = newWidth;
        int height = newHeight;
        boolean widthChanged = false;
        boolean calculatedBounds = false;
        // With no usable size yet, the unwrapped text is measured instead of wrapped.
        if (newWidth == 0 || newHeight == 0) {
            if ((this.textHeight == 0 || this.textWidth == 0) && (this.text != null && this.text.equals("") == false)) {
                calculatedBounds = true;
                widthChanged = false;
                this.needsRelayout = true;
                height = this.textHeight = this.measureText();
            }
        } else {
            widthChanged = (this.textWidth != width);
            this.textWidth = width;
        }

        // Negative positions are clamped to 0 and a parent relayout is requested.
        if (x < 0 || y < 0) {
            this.needsRelayout = true;
            x = (x < 0 ? 0 : x);
            y = (y < 0 ? 0 : y);
        }

        // Once a width limit exists, wrapping runs again only when the width changes.
        if (calculatedBounds == false && (this.widthLimited == false || widthChanged == true)) {
            this.widthLimited = (this.maxWidth > 0);
            height = this.textHeight = this.wrapLines();
            this.needsRelayout = true;
        }

        // textWidth may be 0 here when wrapLines found empty text or a character that cannot fit.
        super.setBounds(x, y, this.textWidth, height);

        if ((widthChanged == true) || calculatedBounds == true) {
            // Set before validate, which can call back into setBounds; nothing clears it, so the
            // top-level relayout runs at most once for this label.
            if (this.relayoutPending == false) {
                this.relayoutPending = true;
                WindowUtil.getOwningWindow(this).invalidate();
                WindowUtil.getOwningWindow(this).validate();
            }
        }
    }

    public Dimension getPreferredSize() {
        this.sizeQueried = true;
        Dimension result = null;
        // A pending relayout reports the wrapped size; without a width limit the answer is width 1
        // with the unwrapped height.
        if (this.needsRelayout == true) {
            result = new Dimension(this.textWidth, this.textHeight);
        } else if (this.widthLimited == false) {
            result = new Dimension(1, this.measureText());
        } else {
            result = new Dimension(Math.max(this.maxWidth, this.textWidth), this.textHeight);
        }
        return result;
    }

    /**
     * Every size getter marks the size as queried, which setBounds needs before it takes a width
     * limit.
     */
    public Dimension getMinimumSize() {
        this.sizeQueried = true;
        return this.getPreferredSize();
    }

    public Dimension getSize() {
        this.sizeQueried = true;
        return super.getSize();
    }

    public Dimension getMaximumSize() {
        this.sizeQueried = true;
        return this.getPreferredSize();
    }

    /**
     * Wraps the text into lines that fit the current width and returns their
     * total height.
     */
    synchronized public int wrapLines() {
        // Without a width limit the previous height is kept and the layout stays stale.
        if (this.widthLimited == false || this.textWidth <= 0) {
            this.layoutStale = true;
            return this.textHeight;
        }
        if (this.text == null || this.text.length() == 0) {
            this.layoutStale = false;
            this.textWidth = 0;
            return 0;
        }
        final FontMetrics metrics = this.getFontMetrics(this.getFont());
        this.lines = new Vector();
        // Spaces, tabs and breaks come back as tokens so they can be measured and kept.
        StringTokenizer st = new StringTokenizer(this.text, " \t\n\r", true);

        // this is the buffer to which we are currently appending
        String working = "";

        // this is the actual element for the next token, which we hope to add to working
        String token = "";

        boolean doAdd = false;
        int width = 0;
        boolean wasReturn = false;
        while (st.hasMoreTokens() == true) {
            token = st.nextToken();
            boolean isReturn = token.equals("\r");
            boolean isReturnLF = token.equals("\n");
            if (isReturnLF || isReturn) {
                // A "\n" right after "\r" is skipped, so "\r\n" ends only one line.
                if (isReturnLF == true && wasReturn == true && working.equals("") == true) {
                    wasReturn = false;
                    continue;
                }
                wasReturn = isReturn;

                // Empty lines are kept, so blank lines in the text stay blank.
                this.lines.addElement(working.toString());

                working = "";
                continue;
            }
            width = metrics.stringWidth(working);

            // check the length of the string if we added the current token
            if ((metrics.stringWidth(token) + width + this.padding) <= this.textWidth) {
                // here, we know that we can add the nextToken without overflow
                working = working + token;
                continue;
            }

            // this splits up strings which are inherently wider than textWidth!
            if (metrics.stringWidth(token) > this.textWidth) {
                char nextChar = token.charAt(0);
                while (metrics.stringWidth(token) > this.textWidth) {
                    // If not even one more character fits, wrapping ends with width and height 0.
                    if (metrics.stringWidth(working) + metrics.charWidth(nextChar) + this.padding > this.textWidth) {
                        this.textWidth = 0;
                        return 0;
                    }
                    while (metrics.stringWidth(working) + metrics.charWidth(nextChar) + this.padding <= this.textWidth) {
                        working = working + nextChar;
                        try {
                            // When the token is used up, charAt throws and the inner loop ends.
                            token = token.substring(1);
                            nextChar = token.charAt(0);
                        } catch (StringIndexOutOfBoundsException sioobe) {
                            break;
                        }
                    }

                    this.lines.addElement(working);

                    working = "";
                }

                working = token;
            } else {
                // add the current line only if it has something in it
                if (!working.equals("")) {
                    this.lines.addElement(working);
                }

                // now, it's certain that we just put the last line in place. Start a new line with token.
                if (token.equals(" ")) {
                    working = "";
                } else {
                    working = token;
                }
            }
        }
        // The last line is always added, so text ending in a break gets an empty last line.
        this.lines.addElement(working);
        // paint adds lineSpacing between lines, so it is part of this height.
        int linesHeight = this.lines.size() * metrics.getHeight() + (this.lines.size() - 1) * this.lineSpacing;
        this.layoutStale = false;
        return linesHeight;
    }

    /**
     * Paints directly, without the background clearing of the default update.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (this.text == null || "".equals(this.text) == true) {
            return;
        }
        if (this.layoutStale == true) {
            this.textHeight = this.wrapLines();
        }
        // Cleared before validate so a paint caused by the relayout does not repeat it.
        if (this.needsRelayout == true) {
            this.needsRelayout = false;
            this.getParent().invalidate();
            this.getParent().validate();
        }
        FontMetrics metrics = this.getFontMetrics(this.getFont());
        // Baseline of the first line; each next line moves down by font height plus lineSpacing.
        int height = metrics.getAscent();
        int baseLine = this.lineSpacing + metrics.getHeight();
        // lines stays null until a wrap with a width limit has run.
        if (this.lines == null) {
            return;
        }
        Rectangle currBounds = this.getBounds();
        switch (this.verticalAlignment) {
            case 4:
                // Example: height 100, padding 6, ascent 12 and 3 lines give 12 + (106 - 36) / 2 =
                // 47.
                height += ((currBounds.height + this.padding) - height * this.lines.size()) / 2;
                break;
            case 5:
                // Example: height 100, ascent 12 and 3 lines give 12 + 100 - 42 = 70; this case
                // falls through to default, which adds nothing.
                height += (currBounds.height - ((height * this.lines.size()) + this.padding));
            default:
                break;
        }
        g.setFont(this.getFont());
        Enumeration e = lines.elements();
        while (e.hasMoreElements() == true) {
            String line = (String) e.nextElement();
            int leftStartPos = this.leftInset;
            switch (this.alignment) {
                case Label.CENTER:
                    // Centre and right offsets are taken within textWidth less padding; left uses
                    // the inset alone.
                    leftStartPos += (this.textWidth - this.padding - metrics.stringWidth(line)) / 2;
                    break;
                case Label.RIGHT:
                    leftStartPos += (this.textWidth - this.padding - metrics.stringWidth(line));
            }
            if (this.isEnabled() == true) {
                this.drawPlainString(line, g, leftStartPos, height);
            } else {
                this.drawEmbossedString(line, g, leftStartPos, height);
            }
            height += baseLine;
        }
    }

    /**
     * provides embossed string rendering.
     */
    public void drawEmbossedString(String str, Graphics g, int x, int y) {
        Color bg = this.getBackground();
        // A brighter copy one pixel down and right, then the darker text on top.
        g.setColor(bg.brighter());
        g.drawString(str, x + 1, y + 1);
        g.setColor(bg.darker());
        g.drawString(str, x, y);
    }

    /**
     * provides plain string rendering.
     */
    public void drawPlainString(String str, Graphics g, int x, int y) {
        g.setColor(this.getForeground());
        g.drawString(str, x, y);
    }

    public boolean isFocusTraversable() {
        return false;
    }
}
