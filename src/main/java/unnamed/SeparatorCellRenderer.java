package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.DefaultListCellRenderer;

public class SeparatorCellRenderer extends DefaultListCellRenderer {
  public int ascent;
  public int textWidth;
  public String label;
  public FontMetrics metrics;
  private final StyledComboBox owner;

  /**
   * Creates a renderer for the separator entries of the given combo box.
   */
  public SeparatorCellRenderer(StyledComboBox owner) {
    this.owner = owner;
    ascent = 10;
    textWidth = 0;
    label = "";
    metrics = null;
  }

  /**
   * @param s
   */
  public void setText(String s) {
    // Empty text or a bare "------" draws rules with no label; the default renderer gets a single
    // space.
    if (s == null || s.equals("") || "------".equals(s)) {
      label = "";
      s = " ";
    } else {
      // Strips the 7-character prefix and suffix of addSeparator: "------ Tools ------" gives
      // "Tools"; strings under 14 characters throw.
      label = s.substring(7, s.length() - 7);
    }
    updateMetrics();
    super.setText(s);
  }

  /**
   * Sets the font for this component. Updates the component's FontMetrics instance.
   *
   * @see FontMetrics
   */
  public void setFont(Font font) {
    super.setFont(font);
    // Metrics follow every font change; updateMetrics only creates them when missing.
    metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
  }

  private void updateMetrics() {
    // if metrics not already set and the component does have a font...
    if (metrics == null && getFont() != null) {
      metrics = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
    }
    // if metrics is set...
    if (metrics != null) {
      textWidth = metrics.stringWidth(label);
      ascent = metrics.getAscent();
    }
  }

  public Dimension getPreferredSize() {
    updateMetrics();
    // Example: label width 40 and ascent 12 give 66 by 16.
    return new Dimension(textWidth + 26, ascent + 4);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  /**
   * Paints the label between embossed horizontal lines.
   */
  public void paintComponent(Graphics g) {
    // super.paintComponent is not called, so only the rules and label below are drawn.
    updateMetrics();
    int startL = (textWidth == 0 ? 10 : (textWidth + 10 + 5));
    int endL = getSize().width;
    int y = ascent + 1;
    // Example: ascent 10 gives baseline 11, rule at 6 and its highlight at 7.
    int line = y / 2 + 1;
    int shade = line + 1;
    g.setFont(getFont());
    Color dark = (getBackground()).darker().darker();
    Color bright = (getBackground()).brighter();
    g.setColor(dark);
    g.drawLine(0, line, 10, line);
    g.setColor(bright);
    g.drawLine(0, shade, 10, shade);
    g.setColor(bright);
    g.drawString(label, 14, y);
    g.setColor(dark);
    g.drawString(label, 13, y - 1);
    g.setColor(dark);
    g.drawLine(startL, line, endL, line);
    g.setColor(bright);
    g.drawLine(startL, shade, endL, shade);
  }
}
