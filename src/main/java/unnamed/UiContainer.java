/*
 * Extends UiComponent with Container-style adding of child components.
 */
package unnamed;

import java.awt.Component;

public interface UiContainer extends UiComponent {

  public Component add(Component component);

}
