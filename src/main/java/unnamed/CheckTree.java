package unnamed;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * A tree model shown as one check box per node (the root left out), each indented by its depth.
 * Checking a box sets the node in the model and shows the model's outcome on every box; the item
 * listeners then hear an event whose item is the node and whose state change is neither SELECTED
 * nor DESELECTED. A box that takes the focus makes its node the selected one: the listeners hear
 * SELECTED with that node. A change the model makes otherwise (another install set chosen) shows
 * on the boxes as well.
 */
public class CheckTree extends GridBagPanel implements TreeHolder, ItemListener, ResultListener {

    /**
     * Pixels of left inset per depth level; a node at depth 2 sits 40 pixels in.
     */
    private static final int indent = 20;

    private TreeModel tree;
    /**
     * Parallel to boxes: index i in both is the same node.
     */
    private final Vector nodes = new Vector();
    private final Vector boxes = new Vector();
    private TreeNode selectedNode;
    private boolean syncing = false;
    private transient ItemListener itemListener;

    public CheckTree() {
    }

    public TreeModel getTree() {
        return tree;
    }

    public void setTree(TreeModel tree) {
        // Detached first, so the old model's changes no longer reset these boxes.
        if (this.tree != null) {
            this.tree.removeListener(this);
        }
        this.tree = tree;
        removeAll();
        nodes.removeAllElements();
        boxes.removeAllElements();
        selectedNode = null;
        if (tree != null) {
            tree.addListener(this);
            TreeNode root = tree.getRoot();
            // The root gets no box; its children start at depth 0.
            for (int i = 0; i < tree.getChildCount(root); i++) {
                addRows(tree.getChild(root, i), 0);
            }
            // The filler sits on the row after the last box and takes the spare space in both
            // directions, so the boxes stay packed at the top left.
            addWithConstraints(ComponentFactory.createFiller(), 0, nodes.size(), 1, 1, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), GridBagConstraints.NORTHWEST, 1.0, 1.0);
            syncBoxes();
        }
        invalidate();
        repaint();
    }

    private void addRows(final TreeNode node, int depth) {
        CheckBoxControl box = ComponentFactory.createCheckBox(node.getName());
        box.addItemListener(this);
        ((Component) box).addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                select(node);
            }
        });
        // The row is nodes.size() before the add, so the boxes follow depth-first order.
        addWithConstraints((Component) box, 0, nodes.size(), 1, 1, GridBagConstraints.NONE, new Insets(0, depth * indent, 0, 0), GridBagConstraints.WEST, 1.0, 0.0);
        nodes.addElement(node);
        boxes.addElement(box);
        for (int i = 0; i < tree.getChildCount(node); i++) {
            addRows(tree.getChild(node, i), depth + 1);
        }
    }

    /**
     * Shows each node's state from the model on its box.
     */
    private void syncBoxes() {
        // While this is set, setSelected calls made here are ignored by itemStateChanged, so they
        // never write back into the model. The finally block clears it even if a call throws.
        syncing = true;
        try {
            for (int i = 0; i < nodes.size(); i++) {
                ((CheckBoxControl) boxes.elementAt(i)).setSelected(((TreeNode) nodes.elementAt(i)).getSelectionState().isSelected());
            }
        } finally {
            syncing = false;
        }
    }

    public void handleResult(ResultEvent event) {
        syncBoxes();
    }

    private void select(TreeNode node) {
        // Focusing the same node again fires nothing.
        if (node != selectedNode) {
            selectedNode = node;
            fire(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, node, ItemEvent.SELECTED));
        }
    }

    public void itemStateChanged(ItemEvent e) {
        if (syncing) {
            return;
        }
        int index = boxes.indexOf(e.getSource());
        // Ignores events from boxes that are no longer listed after setTree.
        if (index < 0) {
            return;
        }
        TreeNode node = (TreeNode) nodes.elementAt(index);
        // The model may change other nodes too, so every box is synced again.
        tree.setSelected(node, ((CheckBoxControl) boxes.elementAt(index)).isSelected());
        syncBoxes();
        // Made the selected node without a SELECTED event; the event fired carries state change 0.
        selectedNode = node;
        fire(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, node, 0));
    }

    private void fire(ItemEvent event) {
        // Read once into a local variable, so a listener removed between the test and the call
        // cannot leave null.
        ItemListener listener = itemListener;
        if (listener != null) {
            listener.itemStateChanged(event);
        }
    }

    public Object[] getSelectedObjects() {
        // Null, not an empty array, when no node is selected.
        return selectedNode == null ? null : new Object[] {selectedNode};
    }

    public synchronized void addItemListener(ItemListener listener) {
        itemListener = AWTEventMulticaster.add(itemListener, listener);
    }

    public synchronized void removeItemListener(ItemListener listener) {
        itemListener = AWTEventMulticaster.remove(itemListener, listener);
    }
}
