package unnamed;

/**
 * A component that takes its parent's font (and, for some, its background) until one is set on
 * the component itself.
 */
public interface ParentStyleAware {

  public void inheritParentStyle();

}
