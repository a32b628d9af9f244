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
	
	void addListener(ResultListener listener);
	
	void removeListener(ResultListener listener);
}
