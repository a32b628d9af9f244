/*
 * Carries the checked state of an install tree over to an InstallSet. First it adds the install
 * piece of every selected node below the root. applyAll then adds one shared DoNotInstallRule to
 * the pieces of unselected nodes. It adds the same rule to InstallComponent children of unselected
 * nodes' pieces, except components that also sit under a selected node's piece.
 */
package unnamed;

import com.zerog.ia.installer.DoNotInstallRule;
import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Rule;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class RuleApplier {
	/**
	 * One rule instance is shared by every piece it is added to.
	 */
	private final static Rule DO_NOT_INSTALL_RULE = new DoNotInstallRule();
	private final InstallTreeModel tree;
	
	public RuleApplier(InstallTreeModel tree) {
		this.tree = tree;
	}
	
	public void applyAll(InstallSet installSet) {
		addInstallChildren(tree.getRoot(), installSet);
		applyDoNotInstallRules();
	}
	
	/**
	 * Adds the selected pieces only and attaches no rules, unlike applyAll.
	 */
	public void applyInstallChildren(InstallSet installSet) {
		addInstallChildren(tree.getRoot(), installSet);
	}
	
	private void addInstallChildren(TreeNode node, InstallSet installSet) {
		// The root's own piece is never added. The walk descends even through unselected nodes, so
		// a selected child under an unselected parent is still added.
		for (int i = 0; i < tree.getChildCount(node); i++) {
			TreeNode child = tree.getChild(node, i);
			InstallPiece installPiece = tree.getInstallPiece(child);
			// THIRD_STATE also counts as selected, so partly checked nodes add their pieces. The
			// presence check keeps repeated calls from adding a piece twice.
			if (child.getSelectionState().isSelected() && !installSet.isInstallChildPresent(installPiece))
				installSet.addInstallChild(installPiece);
			addInstallChildren(child, installSet);
		}
	}
	
	private void applyDoNotInstallRules() {
		// step one, find all non-selected piece, and apply a rule to it
		Hashtable unselectedPieces = new Hashtable();
		collectUnselected(tree.getRoot(), unselectedPieces);
		
		// step two, collect the child components of selected and of unselected nodes
		Hashtable installPieces = new Hashtable();
		Hashtable removePieces = new Hashtable();
		collectBySelection(tree.getRoot(), installPieces, removePieces);
		
		// removed all removed pieces that were previously marked to be installed
		removeListedKeys(removePieces, installPieces);
		
		//  now add rules to each of these pieces indicating not to install them.
		addRuleToEach(unselectedPieces);
		// A piece found in both tables gets addRule called once for each table.
		addRuleToEach(removePieces);
	}
	
	/**
	 * The dictionaries act as sets keyed by install piece, so a piece reached from several nodes
	 * appears once.
	 */
	private void collectUnselected(TreeNode node, Dictionary unselectedDictionary) {
		InstallPiece installPiece =	tree.getInstallPiece(node);
		// Unlike addInstallChildren, this walk also checks the root node itself.
		if (!node.getSelectionState().isSelected())
			unselectedDictionary.put(installPiece, Boolean.TRUE);
		
		for (int i = 0; i < tree.getChildCount(node); i++) {
			TreeNode child = tree.getChild(node, i);
			collectUnselected(child, unselectedDictionary);
		}
	}
	
	private void collectBySelection(TreeNode node, Dictionary selectedDictionary, Dictionary unselectedDictionary) {
		collectChildComponents(node, selectedDictionary, unselectedDictionary);
		for (int i = 0; i < tree.getChildCount(node); i++) {
			TreeNode child = tree.getChild(node, i);
			collectBySelection(child, selectedDictionary, unselectedDictionary);
		}
	}
	
	private void collectChildComponents(TreeNode node, Dictionary selectedDictionary, Dictionary unselectedDictionary) {
		InstallPiece parent = tree.getInstallPiece(node);
		// Pieces with no install children contribute nothing.
		if (parent.getInstallChildren() == null)
		    return;
		
		for (Enumeration children = parent.getInstallChildren(); children.hasMoreElements();) {
			InstallPiece installPiece = (InstallPiece)children.nextElement();
			if (installPiece instanceof InstallComponent) {
				// The owning node's state decides which table a component goes into, so a
				// component under both a selected and an unselected node lands in both.
				if (node.getSelectionState().isSelected())
					selectedDictionary.put(installPiece, Boolean.TRUE);
				else
					unselectedDictionary.put(installPiece, Boolean.TRUE);
			}
		}
	}
	
	private void addRuleToEach(Dictionary dictionary) {
		for(Enumeration e = dictionary.keys(); e.hasMoreElements();)
			addDoNotInstallRule((InstallPiece)e.nextElement());
	}
	
	private void addDoNotInstallRule(InstallPiece installPiece) {
		installPiece.addRule(DO_NOT_INSTALL_RULE);
	}
	
	/**
	 * Removes from haystack each key also present in removeList. Example: component C under
	 * selected A and unselected B is in both tables, so it leaves removePieces and gets no rule
	 * from that table.
	 */
	private void removeListedKeys(Dictionary haystack, Dictionary removeList) {
		for (Enumeration e = haystack.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (removeList.get(key) != null)
				haystack.remove(key);
		}
	}
}
