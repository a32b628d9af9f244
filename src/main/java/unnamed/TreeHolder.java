/*
 * A UI component that is also an AWT ItemSelectable and holds a replaceable tree model.
 */
package unnamed;

import java.awt.ItemSelectable;

public interface TreeHolder extends UiComponent, ItemSelectable {

	TreeModel getTree();
	
	void setTree(TreeModel tree);
}
