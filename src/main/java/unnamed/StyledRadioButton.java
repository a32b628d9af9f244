package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

/**
 * Convenience subclass of <CODE>JRadioButton</CODE>.
 * It reports its actions to its item listeners as <I>ItemEvent</I>s
 * and can take its font and background from its parent.
 */
public class StyledRadioButton extends JRadioButton implements ParentStyleAware,ActionListener,RadioButtonControl {
    /**
     * Holds the listeners from addItemListener; they are called only from actionPerformed.
     */
    public ItemListener itemListener = null;

    /**
     * Field initializers run after the superclass constructor, so a setFont made by that
     * constructor does not count as set.
     */
    private boolean fontSet = false;
    private boolean backgroundSet = false;
    
    /**
     * empty constructor
     */
    public StyledRadioButton() {
        init();
    }

    /**
     * one-parameter constructor
     *
     * @param s
     */
    public StyledRadioButton(String s) {
        super(s);
        init();
    }

    /**
     * two-parameter constructor
     *
     * @param s
     * @param selected
     */
    public StyledRadioButton(String s,boolean selected) {
        super(s,selected);
        init();
    }

    /**
     * used to respond to standard action event, firing ItemEvent to listener
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        if (itemListener != null) {
            // The state is always SELECTED, whether or not the button is selected now.
            itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
        }
    }

    /**
     * interface for adding item listener
     *
     * @param il
     */
    public void addItemListener(ItemListener il) {
        itemListener = AWTEventMulticaster.add(itemListener, il);
    }

    /**
     * common initialization
     */
    public void init() {
        setOpaque(false);
        addActionListener(this);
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
     * Uses the superclass setters so the flags stay false; needs a parent.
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
