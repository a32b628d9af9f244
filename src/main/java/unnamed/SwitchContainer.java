package unnamed;

import java.awt.Component;
import java.awt.Container;

/**
 * Container that shows one of its components at a time, chosen by name.
 */

public class SwitchContainer extends Container {

  private SwitchLayout cards;

  public SwitchContainer() {
    setLayout(cards = new SwitchLayout());
  }

  public Component add(String name, Component component) {
    // A component that is already inside this container is not added again.
    if (!isAncestorOf(component)) {
        cards.addLayoutComponent(component, name);
        super.add(component, name, -1);
    }
    return component;
  }

  public void showCard(String constraints) {
    cards.show(this, constraints);
  }
} // SwitchContainer
