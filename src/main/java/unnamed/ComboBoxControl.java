package unnamed;

import java.awt.event.ItemListener;

/**
 * Common interface of the classes which implement combo boxes. Selections
 * are reported to a <A>java.awt.event.ItemListener</A>.
 */
public interface ComboBoxControl extends UiComponent {
  void addItemListener(ItemListener itemListener);

  /**
   * This method allows this combo box to retain a "last-index" for purpose of
   * event coordination.
   *
   * @param index
   */
  void setLastValidIndex(int index);

  /**
   * add a String to this combo box
   *
   * @param s
   */
  void addItem(String s);

  /**
   * add a separator to this combo box
   *
   * @param s
   */
  void addSeparator(String s);

  /**
   * set index
   *
   * @param index
   */
  void setSelectedIndex(int index);

  /**
   * In StyledComboBox a separator selected this way is replaced by the last valid index.
   */
  void selectItem(String item);

  String getItem(int index);

  int getItemCount();

  int getSelectedIndex();

  /**
   * StyledComboBox returns null when the selection is not a String.
   */
  String getSelectedString();

  void removeAllItems();
}
