/*
 * Three fixed selection states, compared by identity; the third state counts as selected.
 */
package unnamed;

public final class SelectionState
{

    public static final SelectionState SELECTED = new SelectionState("selected");
    public static final SelectionState UNSELECTED = new SelectionState("unselected");
    public static final SelectionState THIRD_STATE = new SelectionState("third-state");
    private final String label;

    public static SelectionState fromBoolean(boolean flag)
    {
        return flag ? SELECTED : UNSELECTED;
    }

    public static SelectionState toggle(SelectionState state)
    {
        return fromBoolean(!state.isSelected());
    }

    private SelectionState(String label)
    {
        this.label = label;
    }

    public String toString()
    {
        return label;
    }

    /**
     * Only UNSELECTED reports false, so toggle turns THIRD_STATE into UNSELECTED and UNSELECTED
     * into SELECTED.
     */
    public boolean isSelected()
    {
        return this != UNSELECTED;
    }
}
