package unnamed;

/**
 * A component that takes its parent's font (and, for some, its background or margins) until
 * one is set on the component itself.
 */
public interface ParentStyleAware {

  /**
   * This takes its style from whatever parent the component has when it is called.
   */
  public void inheritParentStyle();

}
