package unnamed;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.SwingConstants;

/**
 * A wrapping label that shows a path: it keeps the path itself (the base text) apart from the
 * text it shows for it (the display text, e.g. "inside" + the folder's display name). Lines are
 * placed by the alignment (SwingConstants: LEFT/WEST and LEADING keep the label's left margin,
 * CENTER centres, RIGHT/EAST and TRAILING go right), and the label asks for at least the given
 * number of rows.
 */
public class ZeroGTextDisplay extends WrappingLabel {

    private String baseText = "";
    private int alignment = SwingConstants.WEST;
    private int rowCount = 0;

    public ZeroGTextDisplay() {
    }

    public void setBaseText(String baseText) {
        this.baseText = baseText;
    }

    public void setDisplayText(String text) {
        setText(text);
    }

    public void setAlignment(int alignment) {
        // Repaints only on a change; alignment affects painting, not size.
        if (alignment != this.alignment) {
            this.alignment = alignment;
            repaint();
        }
    }

    public void setRowCount(int rows) {
        rowCount = rows;
        // The row count changes the preferred size, so layout is invalidated rather than just
        // repainted.
        invalidate();
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        int rowsHeight = rowCount * getLineHeight();
        // Height is raised to rowCount lines, never lowered; width is kept. E.g. 3 rows of
        // 15-pixel lines ask for at least 45 pixels.
        return d.height < rowsHeight ? new Dimension(d.width, rowsHeight) : d;
    }

    public void paint(Graphics g) {
        boolean center = alignment == SwingConstants.CENTER;
        boolean right = alignment == SwingConstants.RIGHT || alignment == SwingConstants.EAST
                || alignment == SwingConstants.TRAILING;
        // Left-side alignments, and a label with no text, are drawn by WrappingLabel itself.
        if ((!center && !right) || text == null) {
            super.paint(g);
            return;
        }
        layoutText();
        g.setFont(getFont());
        g.setColor(textColor);
        FontMetrics metrics = getFontMetrics(getFont());
        int width = getSize().width;
        // The first baseline is one line height below the top.
        int y = metrics.getHeight();
        for (int i = 0; lines != null && i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int room = width - metrics.stringWidth(line) - margin;
            g.drawString(line, center ? Math.max(margin, room / 2) : Math.max(margin, room), y);
            y += metrics.getHeight() + lineSpacing;
        }
    }
}
