/*
 * AWT choice list that can hold non-selectable separator rows and can be made read-only. A private
 * item listener on the underlying Choice undoes any selection of a separator by reselecting
 * restoreIndex. Otherwise it records the index and forwards the event to listeners added through
 * the overridden addItemListener. remove also drops a separator that would be left without items,
 * and read-only mode consumes key events.
 */
package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class SeparatorChoice extends Choice implements KeyListener, ComboBoxControl {

    public transient ItemListener itemListener;

    /**
     * This is the last index the user selected that was not a separator; it starts at 0, and a
     * separator selection falls back to it.
     */
    public int restoreIndex = 0;
    private boolean readOnly;

    public SeparatorChoice() {
        this(false); // read/write
    }

    public SeparatorChoice(boolean isReadOnly) {
        readOnly = isReadOnly;
        if (isReadOnly) addKeyListener(this);

        // This listener is registered with super because the overridden addItemListener only
        // stores listeners in itemListener. Outside listeners therefore see only non-separator
        // selections.
        super.addItemListener(new java.awt.event.ItemListener() {
            private final SeparatorChoice outer;

            {
                outer = SeparatorChoice.this;
            }


            public void itemStateChanged(ItemEvent e) {
                if (isSeparatorItem(outer, outer.getSelectedItem())) {
                    outer.select(restoreIndex);
                } else {
                    outer.setLastValidIndex(outer.getSelectedIndex());
                    if (itemListener != null) {
                        itemListener.itemStateChanged(e);
                    }
                }
            }
        });

        setBackground(Colors.getWhite());
        setForeground(Colors.getInverseWhite());
    }

    public void addSeparator(String p_topic) {
        // Example: the topic "Tools" gives "------ Tools ------", which isSeparator recognises by
        // the dashes at both ends.
        String separator = "------" + " " + p_topic + " " + "------";
        add(separator);
    }

    public void setSelectedIndex(int index) {
        select(index);
    }

    public void selectItem(String itemName) {
        select(itemName);
    }

    public void setLastValidIndex(int index) {
        restoreIndex = index;
    }

    public String getSelectedString() {
        return getSelectedItem();
    }

    public synchronized void addItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public synchronized void removeItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public void keyPressed(KeyEvent e) {
        if (readOnly) e.consume();
    }

    public void keyReleased(KeyEvent e) {
        if (readOnly) e.consume();
    }

    public void keyTyped(KeyEvent e) {
        if (readOnly) e.consume();
    }

    /**
     * The index is found by selecting the item and reading the selection, then restoring the
     * previous selection by name.
     */
    public int indexOfItem(String p_item) {
        String currentItem = getSelectedItem();
        select(p_item);
        int toReturn = getSelectedIndex();
        select(currentItem);
        return toReturn;
    }

    public synchronized void remove(String p_item) {
        int index = indexOfItem(p_item);
        int lastItem = getItemCount() - 1;
        // A middle item between two separators would leave them adjacent, so the one before it
        // goes too. Example: removing x from [sepA, x, sepB, y] removes sepA, then x, leaving
        // [sepB, y].
        if (index != lastItem && index != 0) {
            if (isSeparator(getItem(index - 1)) &&
                    isSeparator(getItem(index + 1))) {
                super.remove(index - 1);
            }
        } else {
            // a lone item has no neighbours to look at
            if (index == lastItem && index > 0 && isSeparator(getItem(index - 1))) {
                super.remove(index - 1);
            } else if (index == 0 && index < lastItem && isSeparator(getItem(index + 1))) {
                super.remove(index + 1);
            }
        }
        // Removal by name comes last; removing a separator first shifts indexes but does not
        // change the item's name.
        super.remove(p_item);
    }

    private boolean isSeparator(String item) {
        if ((item != null) && (item.startsWith("------")) && (item.endsWith("------"))) {
            return true;
        }
        return false;
    }

    public void setEnabled(boolean state) {
        super.setEnabled(state);

        if (state) {
            setBackground(Colors.getWhite());
            setForeground(Colors.getInverseWhite());
        } else {
            setBackground(Colors.getControlColor());
            setForeground(Colors.getBlack());
        }
    }

    public void removeAllItems() {
        removeAll();
    }

    public static boolean isSeparatorItem(SeparatorChoice outerClass, String item) {
        return outerClass.isSeparator(item);
    }

}
