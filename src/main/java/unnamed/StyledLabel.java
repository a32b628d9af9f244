package unnamed;

import javax.swing.JLabel;

/**
 * The Swing label ComponentFactory makes (PlainLabel is its AWT twin). The alignment is a
 * SwingConstants value.
 */
public class StyledLabel extends JLabel implements LabelComponent {

  public StyledLabel() {
    super();
  }

  public StyledLabel(String text) {
    super(text);
  }

  /**
   * alignment is the horizontal alignment, for example SwingConstants.LEFT or CENTER.
   */
  public StyledLabel(String text, int alignment) {
    super(text, alignment);
  }
}
