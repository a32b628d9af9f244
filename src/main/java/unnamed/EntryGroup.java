/*
 * Collects uninstall service groups whose sequence number falls in a half-open range and hands
 * them back sorted. addItem filters and stores in insertion order; getItems copies that store and
 * sorts the copy.
 */
package unnamed;

import java.util.Vector;

public class EntryGroup {
    private int lowerBound;
    private int upperBound;
    public String name;
    private Vector items;

    public String description;

    public EntryGroup(int p_lowerBound, int p_upperBound, String p_name, String p_description) {
        lowerBound = p_lowerBound;
        upperBound = p_upperBound;
        name = p_name;
        items = new Vector();
        description = p_description;
    }

    public String toString() {
        return name;
    }

    /**
     * Items outside the range are dropped silently.
     */
    public void addItem(UninstallServiceGroup p_entry) {
        if (isInRange(p_entry))
            items.addElement(p_entry);
    }

    public UninstallServiceGroup[] getItems() {
        if (items != null) {
            UninstallServiceGroup itemArray[] = new UninstallServiceGroup[items.size()];
            items.copyInto(itemArray);
            UninstallServiceGroup comparator = new UninstallServiceGroup();
            // An UninstallServiceGroup instance serves as the comparator. An empty array passes lo
            // 0 and hi -1, which Platform.sort returns from untouched.
            Platform.sort(itemArray, 0, itemArray.length - 1, comparator);
            return itemArray;
        } else
            return new UninstallServiceGroup[0];
    }

    private boolean isInRange(UninstallServiceGroup p_item) {
        // The lower bound is excluded and the upper included: bounds 100 and 200 accept 101
        // through 200.
        return (p_item.sequenceNum > lowerBound && p_item.sequenceNum <= upperBound);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
