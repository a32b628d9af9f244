/*
 * Contract for image toggle buttons: adding and removing item listeners, setting the image and
 * selected state, and getting or setting a command string.
 */
package unnamed;

import java.awt.Image;
import java.awt.event.ItemListener;

/**
 * Common interface of image toggle buttons.
 */
public interface ToggleButtonControl extends UiComponent {
  void addItemListener(ItemListener itemListener);

  void removeItemListener(ItemListener itemListener);

  void setImage(Image image);

  boolean isSelected();

  void setSelected(boolean isSelected);

  String getCommand();

  void setCommand(String command);
}
