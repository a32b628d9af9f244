package unnamed;

import com.zerog.ia.installer.Uninstaller;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.registry.UUID;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The features of an installed product, as a tree the user checks to choose what to uninstall.
 * With checkMeansUninstall a checked feature is removed; otherwise a checked feature is kept. At
 * first nothing is chosen for removal. The root stands for the product and is not itself a
 * feature.
 */
public class UninstallTreeModel extends AbstractTreeModel {
    private final boolean checkMeansUninstall;
    private final FeatureNode root;

    /**
     * If the registry finds no product, the root has no children and every list of chosen features
     * is empty.
     */
    public UninstallTreeModel(RegistryFacade registry, UUID productId, String location, boolean checkMeansUninstall) {
        this.checkMeansUninstall = checkMeansUninstall;
        ProductDescriptor product = registry.findProduct(productId, location);
        root = new FeatureNode(null, product == null ? "" : product.getName());
        if (product != null) {
            addFeatures(registry, root, registry.listProductFeatures(product));
        }
    }

    private void addFeatures(RegistryFacade registry, FeatureNode parent, Enumeration features) {
        // A null enumeration means no features at this level; each feature's subtree is added
        // right after it, depth first.
        while (features != null && features.hasMoreElements()) {
            FeatureDescriptor feature = (FeatureDescriptor) features.nextElement();
            FeatureNode node = new FeatureNode(feature, feature.getName());
            parent.children.addElement(node);
            addFeatures(registry, node, registry.listChildFeatures(feature));
        }
    }

    /**
     * Chooses every feature for removal and hands the choice to the uninstaller (a complete
     * uninstall).
     */
    public void load() {
        // Marks with the same boolean collectChosen compares against, so every feature is chosen
        // in either reading; the root's state is never set or read.
        markAll(root, SelectionState.fromBoolean(checkMeansUninstall));
        applyTo(Uninstaller.getInstance());
    }

    private void markAll(FeatureNode node, SelectionState state) {
        for (int i = 0; i < node.children.size(); i++) {
            FeatureNode child = (FeatureNode) node.children.elementAt(i);
            child.state = state;
            markAll(child, state);
        }
    }

    /**
     * Tells the uninstaller's product which features to remove: the chosen ones.
     */
    public void applyTo(Uninstaller uninstaller) {
        Vector chosen = getFeaturesToUninstall();
        FeatureDescriptor[] features = new FeatureDescriptor[chosen.size()];
        chosen.copyInto(features);
        uninstaller.getUninstallDescriptorList().setExcludedFeatures(features);
    }

    /**
     * Records the choice in variables, as the installer does for install sets: CHOSEN_FEATURE_LIST
     * (names, comma separated) and CHOSEN_FEATURE_NUM.
     */
    public void saveSelection() {
        Vector chosen = getFeaturesToUninstall();
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < chosen.size(); i++) {
            // Commas go only between names: one feature gives its bare name, and none gives an
            // empty list and count 0.
            if (i > 0) {
                list.append(',');
            }
            list.append(((FeatureDescriptor) chosen.elementAt(i)).getName());
        }
        VariableManager.getInstance().setVariable("CHOSEN_FEATURE_LIST", list.toString());
        VariableManager.getInstance().setVariable("CHOSEN_FEATURE_NUM", String.valueOf(chosen.size()));
    }

    private Vector getFeaturesToUninstall() {
        Vector chosen = new Vector();
        // Depth first, a parent before its children, so CHOSEN_FEATURE_LIST keeps tree order.
        collectChosen(root, chosen);
        return chosen;
    }

    private void collectChosen(FeatureNode node, Vector chosen) {
        for (int i = 0; i < node.children.size(); i++) {
            FeatureNode child = (FeatureNode) node.children.elementAt(i);
            // Children are visited whatever the parent's state, so a kept parent can still have
            // chosen children.
            if (child.state.isSelected() == checkMeansUninstall) {
                chosen.addElement(child.feature);
            }
            collectChosen(child, chosen);
        }
    }

    public TreeNode getRoot() {
        return root;
    }

    public int getChildCount(TreeNode node) {
        return ((FeatureNode) node).children.size();
    }

    public TreeNode getChild(TreeNode node, int index) {
        return (TreeNode) ((FeatureNode) node).children.elementAt(index);
    }

    public void removeNode(TreeNode node) {
        removeFrom(root, node);
        // Fires even when the node was not found.
        fireChanged();
    }

    private boolean removeFrom(FeatureNode parent, TreeNode node) {
        // Removes the first match by equals, which FeatureNode leaves as identity; the root is
        // never removed because only children lists are searched.
        if (parent.children.removeElement(node)) {
            return true;
        }
        for (int i = 0; i < parent.children.size(); i++) {
            if (removeFrom((FeatureNode) parent.children.elementAt(i), node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * node must be a FeatureNode of this model, or the cast throws.
     */
    public void setSelected(TreeNode node, boolean selected) {
        ((FeatureNode) node).setSelectionState(SelectionState.fromBoolean(selected));
    }

    /**
     * One feature of the tree; its state is what the user checked. Unchecking a feature unchecks
     * the features under it, checking one checks them too.
     */
    public class FeatureNode implements TreeNode {
        private final FeatureDescriptor feature;
        private final String name;
        private final Vector children = new Vector();
        /**
         * Starts on the keep side: unchecked when a check means uninstall, checked otherwise, so
         * nothing is chosen at first.
         */
        private SelectionState state = SelectionState.fromBoolean(!checkMeansUninstall);

        /**
         * feature is null only for the root, which collectChosen never adds.
         */
        FeatureNode(FeatureDescriptor feature, String name) {
            this.feature = feature;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getVisualName() {
            return name;
        }

        public SelectionState getSelectionState() {
            return state;
        }

        public void setSelectionState(SelectionState state) {
            this.state = state;
            // Overwrites every descendant, so checking a parent discards separate choices made
            // below it; one change event follows for the whole subtree.
            markAll(this, state);
            fireChanged();
        }
    }
}
