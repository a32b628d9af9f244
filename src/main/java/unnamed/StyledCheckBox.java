package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Convenience subclass of <code>JCheckBox</code>.
 * It reports its actions to its item listeners as <i>ItemEvent</i>s
 * and can take its font and background from its parent.
 */
public class StyledCheckBox extends JCheckBox implements ParentStyleAware, CheckBoxControl, ActionListener {
    /**
     * Listeners from addItemListener live here and are called only from actionPerformed.
     */
    public ItemListener itemListener = null;
    private boolean fontSet = false;
    private boolean backgroundSet = false;

    /**
     * empty constructor
     */
    public StyledCheckBox() {
        init();
    }

    /**
     * one-parameter constructor
     *
     * @param s
     */
    public StyledCheckBox(String s) {
        super(s);
        init();
    }

    /**
     * two-parameter constructor
     *
     * @param s
     * @param selected
     */
    public StyledCheckBox(String s, boolean selected) {
        super(s, selected);
        init();
    }

    public void init() {
        // Set in init, so every constructor applies this foreground.
        setForeground(Colors.getInverseWhite());
        addActionListener(this);
        setOpaque(false);
    }

    /**
     * used to respond to standard action event, firing ItemEvent to listener
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        if (itemListener != null) {
            // The state is always SELECTED, even when the box has just been cleared.
            itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
        }
    }

    public void addItemListener(ItemListener il) {
        itemListener = AWTEventMulticaster.add(itemListener, il);
    }

    public void setBackground(Color c) {
        backgroundSet = true;
        super.setBackground(c);
    }

    public void setFont(Font f) {
        fontSet = true;
        super.setFont(f);
    }

    /**
     * Copies the parent font and background unless the matching flag is set; a parent must exist.
     */
    public void inheritParentStyle() {
        if (!fontSet) {
            super.setFont(getParent().getFont());
        }

        if (!backgroundSet) {
            super.setBackground(getParent().getBackground());
        }
    }
}
