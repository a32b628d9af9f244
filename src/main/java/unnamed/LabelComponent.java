package unnamed;

/**
 * A one-line text label, AWT or Swing, as ComponentFactory.createLabel returns it.
 */
public interface LabelComponent extends UiComponent {

  public void setText(String text);

  public String getText();

}
