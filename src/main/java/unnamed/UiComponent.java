/*
 * Declares a subset of the public AWT Component methods for size, font, colours, visibility, focus
 * and enabling, so components can be used through an interface; Component subclasses meet it
 * through inherited methods.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;

public interface UiComponent {

  public Color getBackground();

  public Font getFont();

  public Container getParent();

  public Dimension getSize();

  abstract public boolean isEnabled();

  public boolean isShowing();

  public boolean isVisible();

  public void repaint();

  public void requestFocus();

  public void setBackground(Color color);

  public void setCursor(Cursor cursor);

  public void setEnabled(boolean enabled);

  public void setFont(Font font);

  public void setForeground(Color color);

  public void setName(String string);

  public void setSize(int width,int height);

  public void setVisible(boolean visible);

  public void show();

  public void transferFocus();

}
