/*
 * A tree node exposes a name, a visual name and its selection state.
 */
package unnamed;

public interface TreeNode {
	String getName();
	
	String getVisualName();
	
	SelectionState getSelectionState();
}
