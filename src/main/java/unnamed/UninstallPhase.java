package unnamed;

import java.util.Vector;

/**
 * One step of the uninstall: the uninstall services whose sequence numbers fall in [start, end],
 * run in order of their sequence numbers. name is the text shown for the step, errorName the text
 * for its failure.
 */
public class UninstallPhase {
    private int start;
    private int end;
    public String name;
    private String errorName;
    private Vector groups = new Vector();

    public UninstallPhase(int start, int end, String name, String errorName) {
        this.start = start;
        this.end = end;
        this.name = name;
        this.errorName = errorName;
    }

    /**
     * Takes the group only when its sequence number is in this phase's range.
     */
    public void addActionType(UninstallServiceGroup group) {
        if (group.sequenceNum >= start && group.sequenceNum <= end) {
            groups.addElement(group);
        }
    }

    public boolean isEmpty() {
        return groups.isEmpty();
    }

    /**
     * The groups of this phase, lowest sequence number first.
     */
    public UninstallServiceGroup[] getHandlers() {
        UninstallServiceGroup[] handlers = new UninstallServiceGroup[groups.size()];
        groups.copyInto(handlers);
        if (handlers.length > 0) {
            Platform.sort(handlers, 0, handlers.length - 1, handlers[0]);
        }
        return handlers;
    }

    public String toString() {
        return name + " [" + start + ".." + end + "] " + groups;
    }
}
