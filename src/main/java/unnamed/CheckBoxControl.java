package unnamed;

import java.awt.event.ItemListener;

/**
 * Common interface of the classes which implement check boxes.
 */
public interface CheckBoxControl extends UiComponent {
  /**
   * Listeners hear changes; StyledCheckBox sends one event per action.
   */
  void addItemListener(ItemListener itemListener);

  void setSelected(boolean isSelected);

  boolean isSelected();

  String getLabel();

  void setLabel(String label);
}
