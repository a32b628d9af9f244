package unnamed;

import com.zerog.ia.installer.InstallBundle;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The installer's features (install bundles) as a tree of check boxes: below the root (the
 * installer, always checked) the top-level features whose rules hold, below each feature its
 * sub-features. A node's name is the feature's visual name; its visual name, shown as its
 * description, is the feature's description when it has one. Checking or unchecking a feature does
 * the same to its sub-features; a feature whose sub-features are partly checked is in the third
 * state (which counts as checked).
 */
public class InstallTreeModel extends AbstractTreeModel {

    private final Node root;

    public InstallTreeModel(Installer installer) {
        root = new Node(installer, null);
        // Only set here. setSelected ignores the root and updateAncestors stops below it, so the
        // root stays checked.
        root.state = SelectionState.SELECTED;
        // Every top-level bundle is added as enumerated. Type and rules are checked only for
        // sub-features.
        for (Enumeration e = installer.getInstallBundles(); e.hasMoreElements();) {
            addFeature(root, (InstallPiece) e.nextElement());
        }
        updateFromInstallSet(installer.getSetToInstall());
    }

    private void addFeature(Node parent, InstallPiece feature) {
        Node node = new Node(feature, parent);
        parent.children.addElement(node);
        Enumeration e = feature.getVisualChildren();
        // A null enumeration counts as no sub-features.
        while (e != null && e.hasMoreElements()) {
            Object child = e.nextElement();
            // A child that is not an InstallBundle, or whose rules fail, is left out together with
            // its whole subtree.
            if (child instanceof InstallBundle && ((InstallPiece) child).checkRules()) {
                addFeature(node, (InstallPiece) child);
            }
        }
    }

    public TreeNode getRoot() {
        return root;
    }

    public int getChildCount(TreeNode node) {
        return ((Node) node).children.size();
    }

    public TreeNode getChild(TreeNode node, int index) {
        Vector children = ((Node) node).children;
        // An index out of range gives null instead of throwing.
        return (index >= 0 && index < children.size()) ? (TreeNode) children.elementAt(index) : null;
    }

    /**
     * The feature (or, for the root, the installer) the node stands for.
     */
    public InstallPiece getInstallPiece(TreeNode node) {
        return ((Node) node).piece;
    }

    public void removeNode(TreeNode node) {
        Node n = (Node) node;
        // The root has no parent, so removing it does nothing and fires no change.
        if (n.parent != null) {
            n.parent.children.removeElement(n);
            updateAncestors(n.parent);
            fireChanged();
        }
    }

    public void setSelected(TreeNode node, boolean selected) {
        Node n = (Node) node;
        if (n == root) {
            return;
        }
        // The state is pushed down first, then ancestors are recomputed from their children.
        setSubtree(n, SelectionState.fromBoolean(selected));
        updateAncestors(n.parent);
        fireChanged();
    }

    /**
     * Checks exactly the features of the set: a feature in the set is checked, one that is not is
     * unchecked, and a feature whose sub-features differ from it is in the third state.
     */
    public void updateFromInstallSet(InstallSet set) {
        for (int i = 0; i < root.children.size(); i++) {
            readSet((Node) root.children.elementAt(i), set);
        }
        fireChanged();
    }

    private void readSet(Node node, InstallSet set) {
        // A null set unchecks every feature.
        boolean inSet = set != null && set.isInstallChildPresent(node.piece);
        if (node.children.size() == 0) {
            node.state = SelectionState.fromBoolean(inSet);
            return;
        }
        // Example: a feature in the set with one of its two sub-features in it is third state. A
        // feature outside the set whose sub-features are all in it is also third state.
        boolean all = inSet;
        boolean any = inSet;
        for (int i = 0; i < node.children.size(); i++) {
            Node child = (Node) node.children.elementAt(i);
            readSet(child, set);
            // A child in the third state breaks "all" but still counts for "any".
            all = all && child.state == SelectionState.SELECTED;
            any = any || child.state.isSelected();
        }
        node.state = all ? SelectionState.SELECTED : (any ? SelectionState.THIRD_STATE : SelectionState.UNSELECTED);
    }

    /**
     * The checked features (third state included), top down.
     */
    public Vector getSelectedBundles() {
        Vector selected = new Vector();
        collectSelected(root, selected);
        return selected;
    }

    private void collectSelected(Node node, Vector selected) {
        for (int i = 0; i < node.children.size(); i++) {
            Node child = (Node) node.children.elementAt(i);
            if (child.state.isSelected()) {
                selected.addElement(child.piece);
            }
            // Children are visited whatever the parent's state, so a checked sub-feature of an
            // unchecked feature is still collected.
            collectSelected(child, selected);
        }
    }

    private void setSubtree(Node node, SelectionState state) {
        node.state = state;
        for (int i = 0; i < node.children.size(); i++) {
            setSubtree((Node) node.children.elementAt(i), state);
        }
    }

    private void updateAncestors(Node node) {
        for (; node != null && node != root; node = node.parent) {
            boolean all = true;
            boolean any = false;
            for (int i = 0; i < node.children.size(); i++) {
                SelectionState s = ((Node) node.children.elementAt(i)).state;
                all = all && s == SelectionState.SELECTED;
                any = any || s.isSelected();
            }
            // A node left with no children keeps its last state.
            if (node.children.size() > 0) {
                node.state = all ? SelectionState.SELECTED : (any ? SelectionState.THIRD_STATE : SelectionState.UNSELECTED);
            }
        }
    }

    private static class Node implements TreeNode {
        final InstallPiece piece;
        final Node parent;
        final Vector children = new Vector();
        /**
         * New nodes start unchecked until readSet or setSelected sets them.
         */
        SelectionState state = SelectionState.UNSELECTED;

        Node(InstallPiece piece, Node parent) {
            this.piece = piece;
            this.parent = parent;
        }

        public String getName() {
            return piece.getVisualName();
        }

        public String getVisualName() {
            String description = piece.getDescription();
            // A description of only spaces falls back to the visual name.
            return (description == null || description.trim().equals("")) ? piece.getVisualName() : description;
        }

        public SelectionState getSelectionState() {
            return state;
        }

        public String toString() {
            return getName();
        }
    }
}
