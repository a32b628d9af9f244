package unnamed;

import java.awt.event.ItemListener;

/**
 * Common interface of the classes which implement radio buttons.
 */
public interface RadioButtonControl extends UiComponent {
  /**
   * Listeners hear selection changes; StyledRadioButton sends one per action.
   */
  void addItemListener(ItemListener itemListener);

  void setSelected(boolean isSelected);

  boolean isSelected();

  String getLabel();

  void setLabel(String label);
}
