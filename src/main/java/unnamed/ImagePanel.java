/*
 * Paints a side-panel image inside a component fixed at 174 by 309, optionally framed by a bevel.
 * setImage stores the image, hands a non-null one to WindowUtil.waitForImage, then repaints.
 * paintComponent scales the image into the inset area and draws the frame from shades of
 * Colors.getBackground().
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public class ImagePanel
  extends JComponent
  implements SidePanel {


  public Image image = null;

  private boolean bevelBorder = false;

  public ImagePanel(boolean bevelBorder) {
    setOpaque(false);
    this.bevelBorder = bevelBorder;
  }

  public Dimension getSize() {
    return new Dimension(174, 309);
  }

  public Dimension getPreferredSize() {
    return getSize();
  }

  public Dimension getMaximumSize() {
    return getSize();
  }

  public Dimension getMinimumSize() {
    return getSize();
  }

  public void paintComponent(Graphics g) {

    // Nothing is drawn, not even the bevel, until an image is set and the panel is showing. The
    // image fills 170 by 305 pixels at (2,2), which leaves a two-pixel frame for the bevel.
    if (g != null && image != null && isShowing()) {
      g.drawImage(image, 2, 2, 170, 305, this);

      if (bevelBorder) {
        Color shadowColor = Colors.getBackground().darker();
        Color darkShadowColor = Colors.getBackground().darker().darker().darker().darker();
        Color highlightColor = Colors.getBackground();

        g.setColor(Colors.getBackground().brighter());

        g.drawLine(173, 0, 173, 307);
        g.drawLine(0, 307, 173, 307);

        g.setColor(highlightColor);

        g.drawLine(172, 1, 172, 306);
        g.drawLine(1, 306, 171, 306);

        g.setColor(shadowColor);

        g.drawLine(0, 0, 173, 0);
        g.drawLine(0, 0, 0, 307);

        g.setColor(darkShadowColor);

        g.drawLine(1, 1, 172, 1);
        g.drawLine(1, 1, 1, 306);
      }
    }

    super.paintComponent(g);
  }


  public void setImage(Image imageToSet) {
    image = imageToSet;

    if (image != null) {
      WindowUtil.waitForImage(image, this);
    }

    repaint();
  }
}
