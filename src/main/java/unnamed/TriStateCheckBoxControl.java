/*
 * Shared contract of PlainTriStateCheckBox and StyledTriStateCheckBox: a three-valued
 * SelectionState, text and background colors, and item, action and mouse listeners, so callers can
 * use either one.
 */
package unnamed;

import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;

public interface TriStateCheckBoxControl extends UiComponent, ItemSelectable {
    public abstract SelectionState getState();

    public abstract void setState(SelectionState state);

    public abstract void setTextColor(Color color);

    public abstract void setBackgroundColor(Color color);

    /**
     * Both implementations return a one-element array holding the label text, whatever the state.
     */
    public abstract Object[] getSelectedObjects();

    public abstract void addItemListener(ItemListener listener);

    public abstract void removeItemListener(ItemListener listener);

    public abstract void addActionListener(ActionListener listener);

    public abstract void addMouseListener(MouseListener listener);
}
