/*
 * Shows an image as the icon of a toggle button with empty text and keeps a command string that
 * callers can read back. The button stays in focus traversal and paints its focus.
 */
package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

/**
 * Subclass of Swing's <code>JToggleButton</code> that shows an image and
 * carries a command string.
 */
public class ImageToggleButton extends JToggleButton implements ToggleButtonControl {
  private String command;

  public ImageToggleButton(Image image) {
    if (image != null) {
      super.setIcon(new ImageIcon(image));
    }
    super.setText("");
  }

  public String getCommand() {
    return this.command;
  }

  public void setCommand(String command) {
    this.command = command;
  }

  public void setImage(Image image) {
    // A null image is ignored, so the current icon stays.
    if (image != null) {
      this.setIcon(new ImageIcon(image));
      this.repaint();
    }
  }

  public boolean isFocusTraversable() {
    return true;
  }

  public boolean isFocusPainted() {
    return true;
  }
}
