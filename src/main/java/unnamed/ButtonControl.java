/*
 * Button contract: action listeners and a readable, settable label, on top of UiComponent.
 */
package unnamed;

import java.awt.event.ActionListener;

public interface ButtonControl extends UiComponent {

  void addActionListener(ActionListener l);

  void removeActionListener(ActionListener l);

  void setLabel(String s);

  String getLabel();

}
