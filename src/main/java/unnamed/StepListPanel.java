/*
 * Shows a vertical list of installer steps over an optional background image, in a panel fixed at
 * 174 by 309. setLabels turns each string into a StepLabel, one grid row per index, after trimming
 * and substitution. setActiveLabel then puts labels before the given index in state 1, that index
 * in state 0 and the rest in state 2, which swaps icons and enabled state. Step icons are used
 * only when all three images were given.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class StepListPanel
  extends GridBagPanel
  implements SidePanel {

  private Image backgroundImage = null;
  private Vector labels = new Vector();
  private static InstallerVariables substitutor = InstallerVariables.getInstance();
  private boolean bevelBorder = false;
  private Image activeIconImage;
  private Image currentIconImage;
  private Image inactiveIconImage;

  public StepListPanel(boolean bevelBorder,
                        Image activeIconImage,
                        Image currentIconImage,
                        Image inactiveIconImage) {
    setOpaque(false);

    setLayout(new GridBagLayout());

    this.bevelBorder = bevelBorder;

    // Each supplied icon image passes through WindowUtil.waitForImage here, before addLabels reads
    // its height.
    if (activeIconImage != null) {
      this.activeIconImage = activeIconImage;
      WindowUtil.waitForImage(this.activeIconImage, this);
    }

    if (currentIconImage != null) {
      this.currentIconImage = currentIconImage;
      WindowUtil.waitForImage(this.currentIconImage, this);
    }

    if (inactiveIconImage != null) {
      this.inactiveIconImage = inactiveIconImage;
      WindowUtil.waitForImage(this.inactiveIconImage, this);
    }
  }

  public void setBackgroundImage(Image imageToSet) {
    this.backgroundImage = imageToSet;

    if (this.backgroundImage != null) {
      WindowUtil.waitForImage(this.backgroundImage, this);
    }

    repaint();
  }

  public void setLabels(Vector labelVectorToSet) {
    addLabels(labelVectorToSet, null);
  }

  private void addLabels(Vector labels, final Font font) {

    ImageIcon active = null;
    ImageIcon current = null;
    ImageIcon inactive = null;

    // If any of the three images is missing, every label is built without icons.
    if (activeIconImage != null && currentIconImage != null && inactiveIconImage != null) {
      active = new ImageIcon(activeIconImage);
      current = new ImageIcon(currentIconImage);
      inactive = new ImageIcon(inactiveIconImage);
    }

    int y = 0;

    // without icons the labels keep their natural height (-1)
    int activeIconHeight = active == null ? -1 : active.getIconHeight();
    int currentIconHeight = current == null ? -1 : current.getIconHeight();
    int inactiveIconHeight = inactive == null ? -1 : inactive.getIconHeight();

    int fixedHeight;

    // Picks the tallest icon, so all labels share one row height. For example, heights 16, 20 and
    // 16 fail the first test and give 20. Without icons all three heights are -1, and so is the
    // result.
    if (activeIconHeight > currentIconHeight && activeIconHeight > inactiveIconHeight ) {
      fixedHeight = activeIconHeight;
    } else if (currentIconHeight > inactiveIconHeight) {
      fixedHeight = currentIconHeight;
    } else {
      fixedHeight = inactiveIconHeight;
    }

    for (int l = 0; labels != null && l < labels.size(); l++) {

      // A null entry is reported and skipped, but its index still counts as a row, so that grid
      // row stays empty.
      if ((String)labels.elementAt(l) == null) {
        System.err.println("label was null at index " + l);
        continue;
      }

      String label = ((String)labels.elementAt(l)).trim();
      // Trimmed text goes through the shared InstallerVariables substitutor.
      label = substitutor.substitute(label);

      StepLabel stepLabel = new StepLabel(label, JLabel.LEFT);
      stepLabel.fixedHeight = fixedHeight;
      this.labels.addElement(stepLabel);

      stepLabel.setOpaque(false);

      if (active != null && current != null && inactive != null) {
        stepLabel.activeIcon = active;
        stepLabel.currentIcon = current;
        stepLabel.setInactiveIcon(inactive);
      }

      // The font argument applies only outside flat style; setLabels always passes null, so its
      // labels use InstallerFonts.listFont.
      if (Platform.flatStyle || font == null) {
        stepLabel.setFont(InstallerFonts.listFont);
      } else {
        stepLabel.setFont(font);
      }

      // Every new label starts pending; its initial state of -1 makes sure the switch runs.
      stepLabel.setState(2);

      // The top inset is 10 for the first label and 5 for the rest; the last weight argument is
      // 1.0 only for the final index.
      addWithConstraints(stepLabel, 0, l, 0, 1, GridBagConstraints.HORIZONTAL,
                   new Insets(l == 0 ? 10 : 5, 5, 0, 0),
                   GridBagConstraints.NORTHWEST,
                   1.0d,
                   l == labels.size() - 1 ? 1.0d : 0.0d);

    }
  }

  /**
   * With four labels and l = 2, labels 0 and 1 get state 1, label 2 gets state 0 and label 3 gets
   * state 2. With l = -1 every label gets state 2; with l at or past the size every label gets
   * state 1.
   */
  public void setActiveLabel(int l) {
  
    int size = labels.size();
    for (int i = 0; i <= l - 1 && i < size; i++) {      // done
      ((StepLabel)labels.elementAt(i)).setState(1);
    }

    if (l > -1 && l < size) {
      ((StepLabel)labels.elementAt(l)).setState(0);
    }

    for (int i = l + 1; i < size; i++) {
      ((StepLabel)labels.elementAt(i)).setState(2);
    }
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

  /**
   * The background is drawn first, then the component's own painting, then the bevel: lighter
   * outer and plain inner lines on the right and bottom, darker outer and much darker inner lines
   * on the top and left.
   */
  public void paintComponent(Graphics g) {
    if (backgroundImage != null) {
      g.drawImage(backgroundImage, 2, 2, 170, 305, this);
    }

    super.paintComponent(g);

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


  /**
   * A label whose height is pinned to the tallest step icon and whose look follows a numeric
   * state.
   */
  private class StepLabel
    extends JLabel
    implements UiComponent {

    public ImageIcon activeIcon;
    public ImageIcon currentIcon;
    private ImageIcon inactiveIcon;
    private int state = -1;

    public int fixedHeight = -1;

    public StepLabel(String labelToSet, int type) {
      super(labelToSet, type);
    }

    public void setInactiveIcon(ImageIcon icon) {
      inactiveIcon = icon;
      super.setDisabledIcon(inactiveIcon);
    }

    /**
     * Only prints a stack trace; setState changes the enabled state through super.setEnabled
     * instead.
     */
    public void setEnabled(boolean b) {
      Thread.dumpStack();
    }

    public Dimension getSize() {
      Dimension sz = super.getSize();
      // Width comes from the actual size; height is fixedHeight, or the preferred height when
      // there are no icons.
      return new Dimension(sz.width, fixedHeight == -1 ? super.getPreferredSize().height : fixedHeight);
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

    // 0: current step, 1: completed step, 2: pending step
    public void setState(int toSet) {
      if (state != toSet) {
        state = toSet;

        // State 2 leaves the icon unchanged and disables the label, so Swing paints the disabled
        // icon, which is the inactive icon when icons exist.
        switch (state) {
          case 0: {
            super.setIcon(activeIcon);
            super.setEnabled(true);
            repaint();
            break;
          }

          case 1: {
            super.setIcon(currentIcon);
            super.setEnabled(true);
            repaint();
            break;
          }
          case 2: {
            super.setEnabled(false);
            repaint();
            break;
          }
        }
      }
    }
  }
}
