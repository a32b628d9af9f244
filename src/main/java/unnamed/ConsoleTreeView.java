/*
 * Every query walks the model afresh, so positions and lines match its current shape. A parent is
 * found by scanning that walk for the node whose child list holds the given node. Repeating that
 * climb gives the depth, which sets the indentation of each display line.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A flat, pre-order console view of a TreeModel; positions refer to the list without the root.
 */
public class ConsoleTreeView
{
	public TreeModel tree;

	public ConsoleTreeView(TreeModel tree)
	{
		this.tree = tree;
	}

	private Vector collectNodes()
	{
		Vector v = new Vector();
		collectDescendants(tree.getRoot(), v);

		return v;
	}

	private TreeNode getNodeAt(int iPosition)
	{
		// Throws ArrayIndexOutOfBoundsException when the position is negative or not below the
		// number of non-root nodes.
		return (TreeNode)collectNodes().elementAt(iPosition);
	}

	public void removeNodeAt(int nodeToRemove)
	{
		TreeNode theDead = getNodeAt(nodeToRemove);
		tree.removeNode(theDead);

		return;
	}

	public void collectDescendants(TreeNode node, Vector v)
	{
		// The root is walked for its children but never listed, so position 0 is its first child.
		if (node != tree.getRoot())
		{
			v.addElement(node);
		}

		Enumeration e = getChildren(node).elements();
		while (e.hasMoreElements())
		{
			collectDescendants((TreeNode)e.nextElement(), v);
		}

		return;
	}

	private Vector getChildren(TreeNode node)
	{
		Vector v = new Vector();
		int childCount = tree.getChildCount(node);

		for (int i = 0; i < childCount; i++)
		{
			v.addElement(tree.getChild(node, i));
		}

		return v;
	}

	private String getCheckPrefix(TreeNode node)
	{
		SelectionState state = node.getSelectionState();
		if( state == SelectionState.SELECTED)
		{
			return "[X] ";
		}
		else if( state == SelectionState.UNSELECTED )
		{
			return "[ ] ";
		}
		else if( state == SelectionState.THIRD_STATE )
		{
			return "[-] ";
		}

		return "";
	}

	public Vector getDisplayLines()
	{
		Vector v = new Vector();

		Enumeration e = collectNodes().elements();
		while( e.hasMoreElements() )
		{
			TreeNode node = (TreeNode)e.nextElement();
			v.addElement(getIndentPrefix(node) + getCheckPrefix(node) + node.getName());
		}

		return v;
	}

	// Returns the visual names of all nodes, in display order.
	public Vector getNodeNames()
	{
		Vector v = new Vector();

		Enumeration e = collectNodes().elements();
		while(e.hasMoreElements())
		{
			v.addElement(((TreeNode)e.nextElement()).getVisualName());
		}

		return v;
	}

	private TreeNode getParent(TreeNode node)
	{
		Enumeration e = collectNodes().elements();
		while (e.hasMoreElements())
		{
			TreeNode current = (TreeNode)e.nextElement();
			if (getChildren(current).contains(node))
			{
				return current;
			}
		}

		// Top-level nodes get null, since the root is not in the scanned list.
		return null;
	}

	private int getDepth(TreeNode node)
	{
		TreeNode root = tree.getRoot();
		int depth = 0;

		if (node == root)
		{
			return depth;
		}

		TreeNode parent = getParent(node);
		// A non-root node counts one level for its parent, and each further ancestor below the
		// root adds one, so top-level nodes have depth 1.
		depth++;
		while(parent != null && parent != root)
		{
			parent = getParent(parent);
			depth++;
		}

		return depth;
	}

	private String getIndentPrefix(TreeNode node)
	{
		int depth = getDepth(node);
		if (depth <= 1)
		{
			return "";
		}

		// Depth 2 gives one space then "|-", and depth 3 gives four spaces then "|-".
		return spaces(((depth - 2) * 3) + 1) + "|-";
	}

	private String spaces(int depth)
	{
		String result = "";
		for (int i = 0; i < depth; i++)
		{
			result = result + " ";
		}

		return result;
	}
}
