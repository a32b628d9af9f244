package unnamed;

/**
 * Tree view of install pieces, with listeners for tree changes.
 */
public interface TreeModel {

	TreeNode getRoot();
	
	int getChildCount(TreeNode node);
	
	/**
	 * Index ranges from zero up to getChildCount(node) minus one.
	 */
	TreeNode getChild(TreeNode node, int index);
	
	void removeNode(TreeNode node);
	
	/**
	 * Checks or unchecks the node (and what hangs below it, as the model's rules say), then tells
	 * the listeners.
	 */
	void setSelected(TreeNode node, boolean selected);
	
	void addListener(ResultListener listener);
	
	void removeListener(ResultListener listener);
}
