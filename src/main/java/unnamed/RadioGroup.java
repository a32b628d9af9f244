package unnamed;

/**
    Abstraction over a group of radio buttons, so that
    different button implementations can be registered.
*/
public interface RadioGroup {
    /**
     * Adds one button to the group.
     */
    public void register(UiComponent comp);
}
