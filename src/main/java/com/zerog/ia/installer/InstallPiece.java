package com.zerog.ia.installer;

import unnamed.EditionFlags;
import unnamed.InstallerVariables;
import com.zerog.ia.installer.actions.InstallDirectory;
import com.zerog.ia.installer.events.EndEvent;
import com.zerog.ia.installer.exceptions.ListenerUnknownException;
import com.zerog.ia.installer.util.ZGPathManager;
import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.resources.ZGBuildOutputStream;
import com.zerog.util.zip.ZipCreator;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import unnamed.ZeroGBuildLog;
import unnamed.WindowUtil;
import unnamed.InstallerEvent;
import unnamed.InstallerEventListener;
import unnamed.InstallerEventMulticaster;
import unnamed.ObjectEvent;
import unnamed.ProgressEvent;
import unnamed.ActionRegistry;
import unnamed.PieceListenerContainer;
import unnamed.NameManager;
import unnamed.TargetChangeEvent;
import unnamed.TargetChangeListener;
import unnamed.ZipArchive;

public abstract class InstallPiece extends AbstractScriptObject implements HierarchicalScriptObject, PieceListenerContainer, Serializable {
	public static InstallerVariables substitutor;

	//Used to set only specific properties for serialization operations.
	public static String[] getSerializableProperties() {
		return new String[] {"project"};
	}

	public void updatePiece() {
		updatePieceSelf();
		final Enumeration children = getVisualChildren();
		if (children == null)
			return;
		while(children.hasMoreElements()) {
			final InstallPiece child = (InstallPiece)children.nextElement();
			if (child != null) {
				child.updatePiece();
			}
		}
	}

	public void updatePieceSelf() {

	}

	/**
	* Path manager shared by all pieces.
	*/
	public static ZGPathManager pathManager;

	public static final int DESCRIPTION_TREE = 0;
	public static final int DESCRIPTION_SHORT = 1;
	public static final int DESCRIPTION_LONG = 2;
	
	/**
	 * <code>logically_AND_Rules</code> indicates whether AND or OR logic is
	 * used when checking the rules of this piece.
	 */
	public boolean logically_AND_Rules = true;

	public Vector cRules;

	private boolean nodeExpanded = true;

	//Install event listeners
	public transient InstallerEventListener listeners;

	//a reference to a parent element of the vis tree
	public transient InstallPiece visualParent;
	public transient Vector installParents;
	public transient Vector inCopyInstallParents;

	/**
	 * The children of this piece in the visual tree.
	 */
	public transient Vector visualChildren;

	/**
	 * The children of this piece in the install tree. Their install rules
	 * depend on the install rules of this piece.
	 */
	public transient Vector installChildren;

	//The installer that this piece is part of
	public transient Installer installer = null;

	public String description = null;

	public transient boolean installedAlready = false;
	public transient boolean sizeReadAlready = false;

	private Project project = null;
	private static Object  classpathBadge,  ruleBadge,  otherProjectBadge,  invalidBadge;
	public transient Vector targetListeners;
	public long FEATURE_SET = EditionFlags.bit21;

	private String externalID = null;

	public InstallPiece() {
		visualParent = null;
		installParents = new Vector(1);
		setDefaultLocaleStrings();
	}

	public void setDefaultLocaleStrings() {
	}
	/**
	* Can be overridden to show that this <code>InstallPiece</code> has a dependency on
	* <code>Class</code>s that are otherwise not referenced by the install, but are added
	* to the classpath.
	* @return whether this <code>InstallPiece</code> uses <code>Class</code>s on the classpath
	* (default: false)
	*/
	public boolean isInClasspath() {
		return false;
	}

	public boolean isInInvalidState() {
		return false;
	}

	/**
	* Returns the icons of this piece: its designer tree icon followed by
	* badges for rules, classpath use, another project and an invalid state.
	*/
	public Vector getInstanceIcons() {
		Vector result = new Vector();
		Enumeration rules = getRules();
		boolean inClasspath = isInClasspath();
		boolean hasRules = rules != null && rules.hasMoreElements();
		boolean otherProject = isInOtherProject();
		boolean invalid = isInInvalidState();

		result.addElement(getMyDesignerTreeIcon());
		if (hasRules) {
			if (ruleBadge == null)
				ruleBadge = WindowUtil.loadImage("com/zerog/ia/designer/images/rBadge.png");

			result.addElement(ruleBadge);

		}
		if (inClasspath) {
			if (classpathBadge == null)
				classpathBadge = WindowUtil.loadImage("com/zerog/ia/designer/images/cpBadge.png");
			result.addElement(classpathBadge);
		}
		if (otherProject) {
			if (otherProjectBadge == null)
				otherProjectBadge = WindowUtil.loadImage("com/zerog/ia/designer/images/mBadge.png");
			result.addElement(otherProjectBadge);
		}
		if (invalid) {
			if (invalidBadge == null)
				invalidBadge = WindowUtil.loadImage("com/zerog/ia/designer/images/iBadge.png");
			result.addElement(invalidBadge);
		}

		return result;
	}
	private boolean isInOtherProject() {
		if (getProject() != null) {
			if (getProject() != getInstaller().getDefaultProject())
				return true;
			else
				return false;
		} else
			return false;
	}
	/**
	* Icon of this piece in the designer tree. Use getClassIcon() for the plain
	* class icon.
	*/
	public Image getMyDesignerTreeIcon() {
		return getClassIcon(this);
	}

	public static Image getClassIcon(InstallPiece piece) {
		return ActionRegistry.iconFor(piece.getClass());
	}

	public static Image getClassIcon(Class pieceClass) {
		return ActionRegistry.iconFor(pieceClass);
	}

	public Image getClassIcon() {
		return ActionRegistry.iconFor(this.getClass());
	}

	public static String getClassDescription(InstallPiece piece) {
		if (piece != null)
			return ActionRegistry.describe(piece.getClass());
		else
			return "";
	}
	public void applyReferenceIDAction(int action) {
		Enumeration rules = getRules();
		if (rules != null) {
			while(rules.hasMoreElements()) {
				if (action == 0) {
					((Rule)rules.nextElement()).resetReferenceID();
				} else {
					((Rule)rules.nextElement()).releaseReferenceID();
				}
			}
		}
	}

	public static String getClassDescription(Class pieceClass) {
		return ActionRegistry.describe(pieceClass);
	}

	public String getClassDescription() {
		return ActionRegistry.describe(this.getClass());
	}

	/**
	 * The visual tree is transient, so it is written by hand after the default fields. readObject
	 * must read the same items in the same order.
	 */
	private void writeObject(final ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		writeVisualTree(this, out);
	}

	/**
	 * Writes the visual children of <code>rootPiece</code> depth-first: first
	 * their count, then for each child the child itself, a <code>Vector</code>
	 * with the reference IDs of its install parents, and a flag telling
	 * whether the child's own visual children follow.
	 */

	private void writeVisualTree(InstallPiece rootPiece, ObjectOutputStream out) throws IOException {
		InstallPiece tempFile;
		Vector filesVector;
		int i,  j,  c,  d;

		// The format is a child count, then for each child: the piece, a Vector of install parent
		// reference IDs, and a Boolean that is true when that child's own subtree follows. A null
		// children vector is written as a count of 0.
		if (rootPiece.visualChildren == null) {
			out.writeObject(new Integer(0));
		} else {
			j = rootPiece.visualChildren.size();
			out.writeObject(new Integer(j));
			for (i = 0; i < j; i++) {
				filesVector = new Vector(); // For Lookup Labels
				tempFile = (InstallPiece) rootPiece.visualChildren.elementAt(i); // The piece to be written out
				out.writeObject(tempFile);
				Enumeration parents = tempFile.getInstallParents();
				// Live install parents take precedence over inCopyInstallParents. A cut or copied
				// piece has no live parents, so its remembered ones are written instead.
				if (parents != null && parents.hasMoreElements()) {

					while (parents.hasMoreElements())
						filesVector.addElement(((InstallPiece) parents.nextElement()).getReferenceID());
					
				} else if (tempFile.inCopyInstallParents != null) {
					c = tempFile.inCopyInstallParents.size();
					for (d = 0; d < c; d++) {
						filesVector.addElement(((InstallPiece) tempFile.inCopyInstallParents.elementAt(d)).getReferenceID());
					} 
				} // Serialize the container labels
				out.writeObject(filesVector);
				if (tempFile.visualChildren != null) {
					out.writeObject(new Boolean(true));
					writeVisualTree(tempFile, out);
				} else {
					out.writeObject(new Boolean(false));
				}
			} 
		}

		out.flush();

	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();

		readVisualTree(this, in);
	}

	/**
	* This method reads the linear tree created in writeVisualTree into its original
	* nested state.
	*/
	private void readVisualTree(InstallPiece rootPiece, ObjectInputStream in) throws IOException, ClassNotFoundException {
		InstallPiece tempFile;
		Object tempFile2;
		boolean flag1;
		int i,  j,  c,  d;
		Vector labels;

		// Always builds a children vector, even for a count of 0, so a piece read back from the
		// stream has an empty vector where a null one was written.
		rootPiece.visualChildren = new Vector();
		j = ((Integer) in.readObject()).intValue();

		for (i = 0; i < j; i++) { 
			tempFile = (InstallPiece) in.readObject();
			labels = (Vector) in.readObject();
			c = labels.size();
			if (c > 0) {				
				tempFile.inCopyInstallParents = new Vector();
				for (d = 0; d < c; d++) {
					// IDs that the NameManager cannot resolve are dropped without error. The
					// resolved pieces are only remembered in inCopyInstallParents, not linked;
					// restoreSpecialPropertiesForCopy links them later.
					tempFile2 = NameManager.getInstance().getObject((String)labels.elementAt(d));
					if (tempFile2 != null)
						tempFile.inCopyInstallParents.addElement(tempFile2);
				} 
			}
			// The Boolean must be read before the child is added, because a true value means the
			// child's subtree comes next in the stream.
			flag1 = ((Boolean) in.readObject()).booleanValue();
			if (flag1)
				readVisualTree(tempFile, in);

			rootPiece.visualChildren.addElement(tempFile);
		} 

	}

	/**
	 * Copies through a full serialization round trip, so the clone also carries the visual subtree
	 * and the rules. Returns null, after printing the error, when any step fails.
	 */
	public InstallPiece getDeepClone() {
		InstallPiece result = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bout);
			oos.writeObject(this);
			byte[] bytes = bout.toByteArray();
			ByteArrayInputStream bin = new ByteArrayInputStream(bytes);
			ObjectInputStream inStream = new ObjectInputStream(bin);
			
			result = (InstallPiece)inStream.readObject();
			
			bin = null;
			oos.close();
			inStream.close();
		} catch (Exception e) {
			System.err.println("Unable to deeply clone: " + this);
			e.printStackTrace();
		}
		return result;
	}
	/**
	* This is the call that should typically be used to get a copy of an InstallPiece.  That
	* will handle local nuances and carry out the rules of the sub copyStateFrom.
	*/
	public InstallPiece getCopy() {
		// Returns null for pieces that are not copyable. Callers must handle null.
		if (!isCopyable())
			return null;
		InstallPiece copy = getDeepClone();
		// is now a deep clone, including all
		/// all rules, IDs, etc.  (Deep as in visible and hidden children)  I'm going to clear them out
		//// all now, and set _our_ ref to the objects in the cloned copy
		copy.copyStateFrom(this);
	
		// The copy starts out detached from any visual parent until it is pasted.
		copy.setVisualParent(null);
		/**
		* never bring in install parents from origin trees/only do that if the object is already
		* in a tree
		*/
		Enumeration installParents = getInstallParents();
		// The copy's install parents move into inCopyInstallParents, so the copy is not linked
		// into the install tree until restoreSpecialPropertiesForCopy is called.
		if (installParents != null && installParents.hasMoreElements()) {
			// time to break a tie to the install tree from the cloned copy b/c we're cutting
			copy.inCopyInstallParents = new Vector();
			while(installParents.hasMoreElements()) {
				InstallPiece currentParent = (InstallPiece)installParents.nextElement();
				copy.removeInstallParent(currentParent);
				copy.inCopyInstallParents.addElement(currentParent);
			}
		} else if (inCopyInstallParents != null) {
			copy.inCopyInstallParents = new Vector();
			for (int i = 0, length = inCopyInstallParents.size(); i < length; i++) {
				copy.inCopyInstallParents.addElement(inCopyInstallParents.elementAt(i));
			}
		}

		return copy;
	}

	/**
	* An odd little method - an object may need to restore its broken relationships/links after a copy is made
	* (so it can be pasted in)
	*/
	public void restoreSpecialPropertiesForCopy() {
		// Links the remembered install parents back in and then clears them, so repeating the call
		// adds nothing.
		if (inCopyInstallParents != null) {
			int size = inCopyInstallParents.size();
			
			// An InstallDirectory with more than one remembered parent gets none of them back,
			// although the list is still cleared below.
			if (this instanceof InstallDirectory) {
				if ( size > 1 )
					return;
			}
			
			for (int i = 0; i < size ; i++ ) {
				addInstallParent((InstallPiece)inCopyInstallParents.elementAt(i));
			}
		}
		inCopyInstallParents = null;
	}

	public Enumeration enumerateVisualChildren() {
		return getVisualChildren();
	}

	public void copyStateFrom(InstallPiece other) {
		declone(other);
		
		// all rules get this piece as their visual parent
		Enumeration rules = getRules();
		if (rules != null) {
			while(rules.hasMoreElements()) {
				Rule rule = (Rule)rules.nextElement();
				if (rule != null) {
					rule.setVisualParent(this);
				}
			}
		}
		// Go ahead and get our vis children - these will be deep clones of the others children
		// but we can copy their state
		Enumeration ourVisualChildren = enumerateVisualChildren();
		Enumeration otherVisualChildren = other.enumerateVisualChildren();
		if (ourVisualChildren != null && otherVisualChildren != null) {
			Vector badChildren = new Vector();
			// Children are paired by position. This relies on both trees having the same order,
			// which holds after getDeepClone. Extra children on either side are ignored.
			while(ourVisualChildren.hasMoreElements() && otherVisualChildren.hasMoreElements()) {
				InstallPiece currentOurChild = (InstallPiece)ourVisualChildren.nextElement();
				InstallPiece currentOtherChild = (InstallPiece)otherVisualChildren.nextElement();
				if (currentOurChild.isCopyable()) {
					currentOurChild.setVisualParent(this);
					currentOurChild.copyStateFrom(currentOtherChild);
				} else {
					// Children that cannot be copied are collected first and removed after the
					// loop, so the live vector is not changed while it is being enumerated.
					badChildren.addElement(currentOurChild);
				}
			}
			// go through and remove the bad children
			for (int i  = 0; i < badChildren.size(); i++) {
				removeVisualChild((HierarchicalScriptObject)badChildren.elementAt(i));
			}
			// need to copy some settings
			if (this instanceof FileAction) {
				((FileAction)this).setContentsChanged(((FileAction)other).haveContentsChanged());
			}
		}		
	}


	/**
	 * Gives the copy its own empty install parents and a new reference ID, and shares the
	 * installer with the original.
	 */
	public void declone(InstallPiece other) {
		installParents = new Vector();
		setInstaller(other.getInstaller());
		resetReferenceID();
	}

	public void setVisualChildren(Vector kids) {
		visualChildren = kids;
		setDirtyFlags();
	}

	public Object clone(InstallPiece dolly) {
		dolly.nodeExpanded = nodeExpanded;
		dolly.installer = installer;
		dolly.description = description;

		//copy the rules
		Enumeration rules = getRules();
		if (rules != null) {
			while(rules.hasMoreElements())
				dolly.addRule((Rule)rules.nextElement());
		}

		Enumeration installChildren = getInstallChildren();
		Enumeration visualChildren = getVisualChildren();
		Enumeration installParents = getInstallParents();
		InstallPiece visualParent = getVisualParent();
		InstallPiece child;

		// Every link is made in both directions, so the clone takes the original's place next to
		// it in both trees. The original's links are kept.
		if (installChildren != null)
			while(installChildren.hasMoreElements()) {
				child = (InstallPiece)installChildren.nextElement();
				dolly.addInstallChild(child);
				child.addInstallParent(dolly);
			}
		if (visualChildren != null)
			while(visualChildren.hasMoreElements()) {
				child = (InstallPiece)visualChildren.nextElement();
				dolly.addVisualChild(child);
				child.setVisualParent(dolly);
			}
		if (installParents != null)
			while(installParents.hasMoreElements()) {
				child = (InstallPiece)installParents.nextElement();
				dolly.addInstallParent(child);
				child.addInstallChild(dolly);
			}
		if (visualParent != null) {
			dolly.setVisualParent(visualParent);
			visualParent.addVisualChild(dolly);
		}

		return dolly;

	}

	public String toString() {
		return new StringBuffer().append(getClass().getName()).append(" -- ").append(getVisualName()).toString();
	}

	public String getReportDescriptor(int n) {
		switch(n) {
			case 1 :
				return new StringBuffer().append("Unimplemented getReportDescription (short) for class ").append(getClass().getName()).toString();
			case 2 :
				return new StringBuffer().append("Unimplemented getReportDescription (long) for class ").append(getClass().getName()).toString();
			case 0 :
				return "getReportDescriptor called with unsupported parameter";
			default :
				return "getReportDescriptor called with unsupported parameter";
		}
	}

	public void setVisualName(String name) {
		System.err.println("DEPRECATED, shouldn't be called");
		Thread.dumpStack();
	}


	/**
	 * Name of this piece for the visual trees. Falls back to "unnamed"
	 * followed by the class description when getVisualNameSelf returns null.
	 */
	public final String getVisualName() {
		String result = getVisualNameSelf();
		if (result == null) {
			result = new StringBuffer().append("unnamed ").append(getClassDescription()).toString();
		}
		return result;
	}

	/**
	 * Plain name of this piece as given by the subclass; may be null.
	 */
	public abstract String getVisualNameSelf();

	/**
	 * Description of visual element for guided-install view.
	 */
	public void setDescription(String desc) {
		description = desc;
	}

	/**
	 * Description of visual element for guided-install view, with variables
	 * substituted.
	 */
	public String getDescription() {
		return substitutor.substitute(description);
	}

	public InstallPiece getVisualParent() {
		return visualParent;
	}

	public void setVisualParent(InstallPiece newParent) {
		//Check that the parent is actually new.
		if (visualParent != newParent) {
			/*
			 * remove from old visParent, if there is one
			 */
			if (visualParent != null) {
				visualParent.removeVisualChild(this);
			}
			visualParent = newParent;
			/*
			 * add to new visParent, if there is one
			 */
			if (visualParent != null) {
				visualParent.addVisualChild(this);
			}
			setDirtyFlags();
		}
	}

	public void addVisualChild(HierarchicalScriptObject aChild) {
		addVisualChild(aChild, -1);
	}

	/**
	 * This is the gateway to adding children to the visual tree. The first
	 * thing this method does is set the child's <code>installer</code>
	 * variable and, if there isn't a vector of <code>visualChildren</code>,
	 * initialize one.
	 * <p>
	 * Whenever a child is added the <code>visualParent</code> variable of that
	 * child is the <code>InstallPiece</code> whose method is called, and the
	 * new child is added to the <code>visualChildren</code> vector of the
	 * parent.
	 *
	 * @param	aChild child being added to this parent
	 * @param index index of child to be added.  No index implies -1
	 */
	public void addVisualChild(HierarchicalScriptObject aChild, int index) throws ArrayIndexOutOfBoundsException {
		((InstallPiece)aChild).setInstaller(getInstaller());
		/*
		 * check for existence of vis kids
		 */
		if (visualChildren == null) {
			visualChildren = new Vector();
		}
		// The contains check stops the recursion: setVisualParent calls addVisualChild again, and
		// the second call finds the child already present and does nothing.
		if (!visualChildren.contains(aChild)) {
			/*
			 * note that may throw exception if index is out-of-bounds
			 */
			if (index == -1) {
				visualChildren.addElement(aChild);
			} else {
				// An index outside 0..size throws ArrayIndexOutOfBoundsException.
				visualChildren.insertElementAt(aChild, index);
			}
			/*
			 * update child to point here as its parent
			 */
			((InstallPiece)aChild).setVisualParent(this);
			setDirtyFlags();
		}
	}

	public void removeVisualChild(HierarchicalScriptObject aChild) {
		if (getVisualChildrenVector() == null) {
			return;
		}
		/*
		 * Remove link to the child.
		 */
		if (	visualChildren.removeElement(aChild)
				|| aChild instanceof Rule) {
			/*
			 * Remove link back to this from the child.
			 */
			((InstallPiece)aChild).setVisualParent(null);
		}
		setDirtyFlags();
	}

	public void removeVisualChildAt(int index) throws ArrayIndexOutOfBoundsException {
		if (getVisualChildrenVector() == null) {
			return;
		}
		removeVisualChild((InstallPiece)visualChildren.elementAt(index));
		setDirtyFlags();
	}


	/**
	* Not returning a clone: the enumeration runs over the live vector.
	*/
	public Enumeration getVisualChildren() {
		if (getVisualChildrenVector() != null) {
			return getVisualChildrenVector().elements();
		}

		return null;
	}

	public Vector getVisualChildrenVector() {
		return visualChildren;
	}

	public Vector getVisualChildrenWithTrueRulesVector() {
		Vector result = new Vector();
		if (getVisualChildren() != null) {
			Enumeration visualChildren = getVisualChildren();
			while (visualChildren.hasMoreElements()) {
				InstallPiece currentPiece = (InstallPiece)visualChildren.nextElement();
				if (currentPiece.checkRules())
					result.addElement(currentPiece);
			}
			return result;
		} else
			return result;
	}

	public boolean isVisualChildPresent(InstallPiece aChild) {
		if (getVisualChildrenVector() == null) {
			return false;
		}
		return getVisualChildrenVector().contains(aChild);
	}

	public int getNumberVisualChildren() {
		if (getVisualChildrenVector() == null) {
			return 0;
		}
		return getVisualChildrenVector().size();
	}

	public int getIndexOfVisualChild(InstallPiece aChild) throws NoSuchElementException {
		int ans = -1;
		if (getVisualChildrenVector() != null) {
			ans = getVisualChildrenVector().indexOf(aChild);
		}
		if (ans == -1) {
			throw new NoSuchElementException(new StringBuffer().append(toString()).append(" doesn't contain ").append(aChild.toString()).toString());
		}
		return ans;
	}

	public Enumeration getInstallParents() {
		// Returns null rather than an empty enumeration when there are no parents, so callers must
		// check for null.
		if (installParents == null || installParents.size() == 0) {
			return null;
		}
		return installParents.elements();
	}

	public Vector getInstallParentsVector() {
		return installParents;
	}

	public InstallComponent getInstallComponent() {
		if (installParents == null || installParents.size() == 0) {
			return null;
		}
		// Only the first install parent counts. Returns null when that parent is not an
		// InstallComponent.
		Object container = installParents.elementAt(0);
		if (container instanceof InstallComponent)
			return (InstallComponent)container;
		else
			return null;
	}
	
	/**
	 * Adds the given pieces as install parents of this piece and,
	 * recursively, of all its visual children.
	 */
	public void recursivelyAddInstallParentsToVisualChildren(Vector piecesThatAreParentsToUs) {
		for(int i = 0; i < piecesThatAreParentsToUs.size(); i++) {
			addInstallParent((InstallPiece)piecesThatAreParentsToUs.elementAt(i));
		}
		Enumeration visChildren = getVisualChildren();
		if (visChildren != null) {
			while(visChildren.hasMoreElements()) {
				((InstallPiece)visChildren.nextElement()).recursivelyAddInstallParentsToVisualChildren(piecesThatAreParentsToUs);
			}
		}
	}


	public void addInstallParent(InstallPiece aParent) {
		addInstallParent(aParent, true);
	}

	/**
	 * Note that adding an install parent to this piece entails adding this
	 * piece to <code>aParent</code>'s install children. This method also logs
	 * changes to one or more the trees.
	 *
	 * @param	aParent	The InstallPiece being added as an install parent.
	 * @param	refreshDirectory whether to refresh the Directory view.
	 */
	public void addInstallParent(InstallPiece aParent, boolean refreshDirectory) {
		// Adding an existing parent again does nothing, so the mutual calls with addInstallChild
		// stop after one round trip.
		if (!installParents.contains(aParent)) {
			/*
			 * if adding a new install comp, remove all other install parents
			 */
			if (aParent instanceof InstallComponent) {
				// An InstallComponent parent replaces all earlier parents, so a piece belongs to
				// at most one component added this way.
				removeAllInstallParents();
			}
			installParents.addElement(aParent);
			aParent.addInstallChild(this);
			/*
			 * refresh directory tree if visual parent is dir
			 */
			if (refreshDirectory
					&& visualParent instanceof InstallDirectory) {
				((InstallDirectory)visualParent).refreshDirectoryView();
			}
			setDirtyFlags();
		}
	}

	public void addInstallParents(Enumeration anEnum) {
		while(anEnum.hasMoreElements()) {
			addInstallParent(((InstallPiece)anEnum.nextElement()));
		}
	}

	/**
	 * Removes only this side of the link; the parent keeps this piece among its install children.
	 */
	public void removeInstallParentAt(int index) throws ArrayIndexOutOfBoundsException {
		installParents.removeElementAt(index);
		setDirtyFlags();
	}

	public void removeInstallParent(InstallPiece aParent) {
		unlinkInstallParent(aParent, true);
	}

	/**
	 * Removes <code>aParent</code> as an install parent of this piece. This
	 * method also removes <code>this</code> as an install child of
	 * <code>aParent</code>.
	 *
	 * @param	aParent	The install parent being removed.
	 * @param refreshDirectory whether to refresh the directory view
	 *
	 */
	private void unlinkInstallParent(InstallPiece aParent, boolean refreshDirectory) {
		if (installParents.contains(aParent)) {
			installParents.removeElement(aParent);
			/*
			 * Check for reciprocal link before removing this piece as a install child
			 * of aParent.
			 */
			if (aParent.installChildren.contains(this)) {
				aParent.removeInstallChild(this);
			}
			/*
			 * Update directory view if necessary; only when the installer
			 * has install components.
			 */
			if (refreshDirectory &&
					(visualParent instanceof InstallDirectory) &&
					(getInstaller().installComponents != null)) {
				((InstallDirectory)visualParent).refreshDirectoryView();
			}

			setDirtyFlags();
		}
	}

	/**
	 * Removes all install parents for this piece without refreshing the
	 * directory view.
	 */
	public void removeAllInstallParents() {
		// Runs backwards because each unlink removes the element from installParents.
		for (int i = installParents.size() - 1; i > -1; i--) {
			//we don't call refreshDirectoryView() -- it would get called once per parent
			unlinkInstallParent((InstallPiece)installParents.elementAt(i), false);
		}
	}

	public void unlinkInstallChildren() {
		Vector tempInstallChildren = getInstallChildrenVector();
		if (tempInstallChildren != null) {
			// Runs backwards because each removeInstallParent also shrinks this vector.
			for (int i = tempInstallChildren.size() - 1; i >= 0; i--) {
				//Get the child
				InstallPiece child = (InstallPiece)tempInstallChildren.elementAt(i);
				//Remove its link to this object, if any
				child.removeInstallParent(this);
			}
		}
	}

	public boolean isInstallParentPresent(InstallPiece anInstallParent) {
		return installParents.contains(anInstallParent);
	}

	public int getNumberInstallParents() {
		return installParents.size();
	}

	/**
	 * Adds <code>aChild</code> to the install children of this piece, unless
	 * it already is one, and makes this piece an install parent of
	 * <code>aChild</code>.
	 *
	 * @param	aChild	A child InstallPiece to add to the current piece's
	 *		install children
	 */

	public void addInstallChild(HierarchicalScriptObject aChild) {
		addInstallChild(aChild, true);
	}

	public void addInstallChild(HierarchicalScriptObject aChild, boolean refreshDirectory) {
		if (installChildren == null) {
			installChildren = new Vector();
		}

		if (!installChildren.contains(aChild)) {
			installChildren.addElement(aChild);
			/*
			 * Add as an inst parent to the child -- i.e. add the reciprocal
			 * relationship.
			 */
			((InstallPiece)aChild).addInstallParent(this, refreshDirectory);
			setDirtyFlags();
		}
	}

	public InstallPiece getVisualChildAt(int i) throws ArrayIndexOutOfBoundsException {
		if (getVisualChildrenVector() != null) {
			return (InstallPiece)getVisualChildrenVector().elementAt(i);
		}
		throw new ArrayIndexOutOfBoundsException(i);
	}

	public void removeInstallChild(InstallPiece aChild) {
		if (installChildren != null) {
			installChildren.removeElement(aChild);
			// Removing a child that is not present still calls removeInstallParent on it, which
			// does nothing when the link is absent.
			aChild.removeInstallParent(this);
			setDirtyFlags();
		}
	}

	public void removeInstallChildAt(int i) throws ArrayIndexOutOfBoundsException {
		if (installChildren != null) {
			removeInstallChild((InstallPiece)installChildren.elementAt(i));
			setDirtyFlags();
		}
	}

	public Enumeration getInstallChildren() {
		if (installChildren != null) {
			return installChildren.elements();
		}
		return null;
	}

	public Vector getInstallChildrenVector() {
		return installChildren;
	}

	public boolean isInstallChildPresent(InstallPiece aChild) {
		if (installChildren == null) {
			return false;
		}
		return installChildren.contains(aChild);
	}

	public int getNumberInstallChildren() {
		if (installChildren == null) {
			return 0;
		}
		return installChildren.size();
	}

	/**
	* Indicates if there are any install children whose own rules
	* parse true.
	*/
	public boolean hasInstallChildrenWithTrueRules() {
		int childrenCount = getNumberInstallChildren();
		boolean result = false;
		for (int i = 0; i < childrenCount; i++) {
			InstallPiece currentPiece = (InstallPiece)installChildren.elementAt(i);
			if (currentPiece.checkRulesSelf(null)) {
				result = true;
				break;
			}
		}
		return result;

	}

	public void swapVisualChildren(Object aChild, Object compareChild) {
		// Both children must be present; a missing one gives index -1 and setElementAt throws.
		int childIndex = visualChildren.indexOf(aChild);
		int compareIndex = visualChildren.indexOf(compareChild);
		visualChildren.setElementAt(aChild, compareIndex);
		visualChildren.setElementAt(compareChild, childIndex);
		setDirtyFlags();
	}

	/**
	 * Only proper ancestors count: a piece is not its own ancestor. Walks up from aPiece's visual
	 * parent.
	 */
	public boolean isVisualAncestorOf(InstallPiece aPiece) {
		InstallPiece parent = aPiece.getVisualParent();
		if (parent == null) {
			return false;
		}
		if (parent == this) {
			return true;
		}
		return isVisualAncestorOf(parent);
	}

	public void addListenerToPiecesOfType(Class aClass, EventListener listener) throws ListenerUnknownException {
		// Matches subclasses here, while removeListenerFromPiecesOfType matches only the exact
		// class, so a listener added for a superclass is not removed by a call with that same
		// superclass from its subclass pieces.
		if (aClass.isAssignableFrom(getClass()))
			addListener(listener);
		Enumeration e = getVisualChildren();
		if (e != null) {
			while (e.hasMoreElements()) {
				((PieceListenerContainer) e.nextElement()).addListenerToPiecesOfType(aClass, listener);
			}
		}
		if (aClass.equals(ruleClass == null ? (ruleClass = class$("com.zerog.ia.installer.Rule")) : ruleClass)) {
			Enumeration r = getRules();
			while (r != null && r.hasMoreElements()) {
				((Rule) r.nextElement()).addListener(listener);
			}
		}
	}

	public void removeListenerFromPiecesOfType(Class aClass, EventListener listener) throws ListenerUnknownException {
		if (getClass().equals(aClass))
			removeListener(listener);
		Enumeration e = getVisualChildren();
		if (e != null) {
			while (e.hasMoreElements()) {
				((PieceListenerContainer) e.nextElement()).removeListenerFromPiecesOfType(aClass, listener);
			}
		}
		if (aClass.equals(ruleClass == null ? (ruleClass = class$("com.zerog.ia.installer.Rule")) : ruleClass)) {
			Enumeration r = getRules();
			while (r != null && r.hasMoreElements()) {
				((Rule) r.nextElement()).removeListener(listener);
			}
		}
	}

	public static boolean isInstallChildOf(InstallPiece path, InstallPiece descendance) {
		if (path.installChildren != null) {
			return path.installChildren.contains(descendance);
		} else {
			return false;
		}
	}

	/**
	 * Recursive traverses the visual tree, rooted at <code>visualRoot</code>,
	 * and removes <code>visualRoot</code> and each of its visual descendants
	 * from the install children of this piece.
	 */

	public void destroyInstallLinksToVisualTree(InstallPiece visualRoot) {
		//Remove visualRoot as a child
		removeInstallChild(visualRoot);
		//Remove all visualRoot's children
		Vector kids = visualRoot.getVisualChildrenVector();

		if (kids != null) {
			for (int i = kids.size() - 1; i >= 0; i--) {
				//Get each kid, apply the algorithm to it
				destroyInstallLinksToVisualTree((InstallPiece)kids.elementAt(i));
			}
		}
	}


	public void detachFromTrees() {
		//Check for kids (count down so I can use kids during the loop)
		Vector visKids = getVisualChildrenVector();
		// Children are handled from the last one, since a child detaching may drop out of this
		// vector.
		for (int i = visKids == null ? -1 : visKids.size() - 1; i >= 0; i--) {
			//Get each kid, apply the algorithm to it
			((InstallPiece)visKids.elementAt(i)).detachFromTrees();
		}
		//OK the kids are taken care of, move ourselves:
		detachSelf();
		if (installParents != null) {
			//Remember the install parents so they can be restored on paste
			inCopyInstallParents = new Vector();
			for (int i = installParents.size() - 1; i >= 0; i--) {
				//Get each parent, blast 'em one by one
				InstallPiece ip = (InstallPiece)installParents.elementAt(i);
				inCopyInstallParents.addElement(ip);
				ip.destroyInstallLinksToVisualTree(this);
			}
		}
		notifyAllTargetListeners();
	}

	/**
	 * Recursively removes this piece and its visual descendants from the
	 * visual and install trees, notifies the target listeners and finally
	 * removes this piece from its visual parent.
	 */
	public void removeFromTrees() {
		// check for kids
		Vector visKids = getVisualChildrenVector();

		// remove the children first, starting from the last one
		for (int i = visKids == null ? -1 : visKids.size() - 1; i >= 0; i--) {
			((InstallPiece)visKids.elementAt(i)).removeFromTrees();
		}
		
		// have the child piece detach itself from trees
		detachSelf();
		// have the child piece remove the other pieces of the installHierarchy
		// connected to it
		if (installParents != null) {
			for (int i = installParents.size() - 1; i >= 0; i--) {
				((InstallPiece)installParents.elementAt(i)).destroyInstallLinksToVisualTree(this);
			}
		}
		notifyAllTargetListeners();
		
		// Unlike detachFromTrees, this also leaves the visual parent and does not remember install
		// parents.
		if (getVisualParent() != null) {
			getVisualParent().removeVisualChild(this);
		}
		
		finishRemoval();
	} 
	
	/**
	 * Hook for subclasses, called while this piece is detached or removed
	 * from the trees.
	 */
	public void detachSelf() {

	}

	/**
	 * Hook for subclasses, called last by removeFromTrees.
	 */
	public void finishRemoval() {
	}

	/**
	 * A plain piece is always enabled; pieces that can be switched off (Step) override these.
	 */
	public boolean getEnabled() {
		return true;
	}

	public void setEnabled(boolean enabled) {
	}

	public boolean canBeEnabled() {
		return hasInstallPermissions();
	}

	public boolean canBeDisabled() {
		return false;
	}

	public boolean canBeShown() {
		return true;
	}

	/**
	 * Whether everything this piece needs to build is present; a plain piece needs nothing.
	 */
	public boolean checkResources() {
		return true;
	}
	/**
	 * Notifies the target listeners of this piece and, recursively, of its
	 * visual children that the piece has changed.
	 */

	public void notifyAllTargetListeners() {
		fireTargetChanged(new TargetChangeEvent(this, 1));
		Enumeration e = getVisualChildren();
		if (e != null) {
			while (e.hasMoreElements()) {
				((InstallPiece) e.nextElement()).notifyAllTargetListeners();
			}
		}
	} 
	
	public void addInstallChildAndItsVisualParents(InstallPiece aPiece) {
		addInstallChild(aPiece);
		//Depth first recursion UP the visual tree
        if ((!(aPiece.getVisualParent() instanceof GhostDirectory)) &&
			(!(aPiece.getVisualParent() instanceof Installer)) ) {
            addInstallChildAndItsVisualParents(aPiece.getVisualParent());
        }
	} 
	/**
	* Depth first recursion DOWN through visual children and make sure that
	* each ends up in the hidden hierarchy under aPiece
	*/
	public void addInstallChildAndItsVisualChildren(InstallPiece aPiece) {
		addInstallChild(aPiece);
		Enumeration visKids = aPiece.getVisualChildren();
		if (visKids != null)
			while (visKids.hasMoreElements())
				addInstallChildAndItsVisualChildren((InstallPiece)visKids.nextElement());
	}

	/**
	* Adds each given piece as an install parent, and recursively also every
	* visual child of such a piece
	*/
	public void recursivelyAddToInstallParents(Enumeration parents) {
		while(parents.hasMoreElements()) {
			InstallPiece parentPiece = (InstallPiece)parents.nextElement();
			addInstallParent(parentPiece);
			Enumeration visualChildren = parentPiece.getVisualChildren();
			if (visualChildren != null) {
				recursivelyAddToInstallParents(visualChildren);
			}
		}
	}

	/**
	* Recursively sever the connection completely between these elements
	* and their other half
	*/
	public void recursivelyRemoveFromInstallParents(Enumeration parents) {
		while(parents.hasMoreElements()) {
			InstallPiece parentPiece = (InstallPiece)parents.nextElement();
			removeInstallParent(parentPiece);
			Enumeration visualChildren = parentPiece.getVisualChildren();
			if (visualChildren != null) {
				recursivelyRemoveFromInstallParents(visualChildren);
			}
		}
	}
	/**
	* These next two methods find pieces of a certain class in the visual tree
	*/
	public Enumeration getChildrenOfType(Class aClass) {
		Vector v = new Vector();
		collectChildrenOfType(aClass, v);
		return v.elements();
	} 
	
	public void collectChildrenOfType(Class aClass, Vector resultVector) {
		Enumeration e = getVisualChildren();
		if (e == null)
			return;
		while (e.hasMoreElements()) {
			InstallPiece child = (InstallPiece) e.nextElement();
			if (aClass.isInstance(child))
				resultVector.addElement(child);
			child.collectChildrenOfType(aClass, resultVector);
		}
	}

	public void setInstaller(Installer anInstaller) {
		installer = anInstaller;
	}

	/**
	 * A null installer is taken from the visual parent and cached. A detached piece that is not an
	 * Installer returns null and caches nothing.
	 */
	public Installer getInstaller() {
		if (installer == null) {
			InstallPiece piece = getVisualParent();
			if (piece == null) {
				if (this instanceof Installer) {
					installer = (Installer) this;
					return installer;
				} else {
					return null;
				}
			}
			Installer anInstaller = piece.getInstaller();
			installer = anInstaller;
		} 
		
		return installer;
	} 
	
	public ZipArchive getZip() {
		return getInstaller().getZip();
	} 
	
	public int countVisualDescendance() {
		Vector testing = new Vector();
		getVisualDescendanceHelper(testing);
		return testing.size();
	} 
	
	public Enumeration getVisualDescendance() {
		Vector testing = new Vector();
		getVisualDescendanceHelper(testing);
		return testing.elements();
	} 
	
	public void getVisualDescendanceHelper(Vector t) {
		Enumeration e = getVisualChildren();
		if (e != null) {
			while (e.hasMoreElements()) {
				InstallPiece w = (InstallPiece) e.nextElement();
				t.addElement(w);
				w.getVisualDescendanceHelper(t);
			}
		}
	} 
	
	/**
	 * Links this piece into the install tree. The install parents come from
	 * the visual parent, from a sibling, from the first install component or
	 * from the installer's install bundles.
	 */

	public void addToInstallTree() {


		InstallPiece parent = getVisualParent();
		boolean makeNewComponent = getInstaller().installComponents != null;
		Enumeration ip;

		// With components, the parent is taken from a sibling, a walk up the directory tree, or
		// component 0. Without components under a GhostDirectory, the install bundles are used.
		// Otherwise the visual parent's install parents are copied.
		if (parent instanceof GhostDirectory || makeNewComponent) {


			if (makeNewComponent) {
				Vector results = new Vector();
				InstallPiece currentNamed = null;
				InstallPiece tempItem = null;
				boolean autoNamed = true;
				// A component list that exists but is empty is replaced by the empty results
				// vector, so this piece gets no parents.
				if (installer.installComponents != null && installer.installComponents.size() > 0) {
					Vector temp = parent.getVisualChildrenVector();
					if (temp != null && temp.size() > 1) {
						// this piece is not linked to any component yet, so
						// base it on the component of a sibling
						addInstallParentFromSiblings(results, temp, this);
					} else {
						if (parent instanceof InstallDirectory) {
							currentNamed = parent;
							Enumeration parentInstallParents = parent.getInstallParents();
							// walk up the visual tree until the parent's install parents
							// or a piece with siblings can be used
							while (autoNamed && !(currentNamed instanceof GhostDirectory)) {
								if (parentInstallParents != null) {
									while (parentInstallParents.hasMoreElements()) {
										addInstallParent((InstallPiece)parentInstallParents.nextElement());
									}
									autoNamed = false;
								} else {
									tempItem = currentNamed;
									currentNamed = currentNamed.visualParent;
									Vector currentNamedChildren = currentNamed.getVisualChildrenVector();

									if (currentNamedChildren != null && currentNamedChildren.size() > 1) {
										addInstallParentFromSiblings(results, currentNamedChildren, tempItem);
										autoNamed = false;
									}
								}
							}
							if (autoNamed) {
								System.err.println("parent instanceof InstallDirectory: Adding to component 0");
								results.addElement(installer.installComponents.elementAt(0));
							}
						} else {
							results.addElement(installer.installComponents.elementAt(0));
						}
					}
				} else {
					// The installer has no components yet: it gets the empty result vector
					installer.installComponents = results;
				}
				ip = results.elements();

			} else { // parent is a GhostDirectory and the installer has no components

				// use the installer's install bundles
				ip = installer.getInstallBundles();
			}
			recursivelyAddToInstallParents(ip);

		} else { // if the parent isn't a GhostDirectory
			ip = parent.getInstallParents();
			if (ip != null) {
				while(ip.hasMoreElements()) {
					addInstallParent((InstallPiece)ip.nextElement());
				}
			}

			return;
		} 
	}
	
	private void addInstallParentFromSiblings(Vector results, Vector currentNamedChildrenVector, InstallPiece tempPiece) {
		int index = currentNamedChildrenVector.indexOf(tempPiece);
		Vector tempParentV = null;
		
		// Uses the previous sibling, or the next one when this piece is first. The caller ensures
		// there are at least two children.
		if (index != 0) {
			tempParentV = ((InstallPiece)currentNamedChildrenVector.elementAt((index - 1))).installParents;
		} else {
			tempParentV = ((InstallPiece)currentNamedChildrenVector.elementAt((index + 1))).installParents;
		}
		if ( tempParentV == null || tempParentV.size() <= 0) {
			System.err.println("tempParentV == null or size 0: Adding to component 0");
			results.addElement(installer.installComponents.elementAt(0));
		} else {
			results.addElement(tempParentV.elementAt(0));
		} 
	}

	public void addListener(EventListener listener) throws ListenerUnknownException {
		if (listener instanceof InstallerEventListener) {
			listeners = InstallerEventMulticaster.chain(listeners, (InstallerEventListener) listener);
		} else {
			throw new ListenerUnknownException(new StringBuffer().append(getVisualName()).append(" doesn't know how to handle ").append(listener).toString());
		}
	}

	public void removeListener(EventListener listener) throws ListenerUnknownException {
		if (listener instanceof InstallerEventListener) {
			listeners = InstallerEventMulticaster.unchain(listeners, (InstallerEventListener) listener);
		} else {
			throw new ListenerUnknownException(new StringBuffer().append(getVisualName()).append(" doesn't know how to handle ").append(listener).toString());
		}
	}

	public void processEvent(InstallerEvent event) {
		if (listeners != null) {
			if (event instanceof ObjectEvent) {
				listeners.onObjectEvent((ObjectEvent) event);
			} else if (event instanceof ProgressEvent) {
				listeners.onInstallerNotification((ProgressEvent) event);
			} else if (event instanceof EndEvent) {
				listeners.onInstallationEnd((EndEvent) event);
			}
		}
	} 
	
	public void addTargetListener(TargetChangeListener newListener) {
		if (newListener == null)
			return;
		if (targetListeners == null)
			targetListeners = new Vector();
		targetListeners.addElement(newListener);
	} 
	
	public void removeTargetListener(TargetChangeListener deadListener) {
		if (deadListener == null)
			return;
		if (targetListeners == null)
			return;
		targetListeners.removeElement(deadListener);
	}

	public void fireTargetChanged(TargetChangeEvent event) {
		if (targetListeners == null)
			return;

		// Listeners are copied first, so one that adds or removes listeners during the callback
		// does not upset the loop.
		Object[] listeners = new Object[targetListeners.size()];
		targetListeners.copyInto(listeners);

		for (int i = 0 ; i < listeners.length ; i++) {
			TargetChangeListener curListener = (TargetChangeListener)listeners[i];
			if (curListener != null)
				curListener.targetChanged(event);
		}
	}

	/**
	 * Clears the flag on this piece and every install descendant so getSize can count them again.
	 */
	public void resetSizeRead() {
		sizeReadAlready = false;
		Enumeration iChildren = getInstallChildren();
		if (iChildren != null) {
			while(iChildren.hasMoreElements()) {
				((InstallPiece)iChildren.nextElement()).resetSizeRead();
			}
		}
	}

	/**
	 * Returns this piece's own size plus the sizes of its installable install children, counting
	 * each piece at most once until resetSizeRead is called.
	 */
	public final long getSize() {
		long result = 0;
		// The sizeReadAlready flag makes a piece count its size only once per pass, so a piece
		// reachable through several install parents is added a single time. resetSizeRead must be
		// called before the next pass or the total comes back as 0.
		if (!sizeReadAlready) {
			sizeReadAlready = true;
			result = getSizeSelf();
			Enumeration iChildren = getInstallChildren();
			if (iChildren != null) {
				while(iChildren.hasMoreElements()) {
					InstallPiece currentPiece = (InstallPiece)iChildren.nextElement();
					// Only install children whose install rules currently hold add to the size.
					if (currentPiece.evalInstallRules(null))
						result += currentPiece.getSize();
				}
			} 
		} 
		return result;
	} 

	public long getSizeSelf() {
		return 0;
	} 
	
	public void setLogically_AND_Rules(final boolean logically_AND_Rules) {
		this.logically_AND_Rules = logically_AND_Rules;
	}

	public boolean getLogically_AND_Rules() {
		return logically_AND_Rules;
	}

	public void addRule(Rule aRule) {
		addRule(aRule, -1);
	}

	public void addRule(Rule aRule, int index) throws ArrayIndexOutOfBoundsException {
		if (cRules == null) {
			cRules = new Vector();
		}
		if(index < 0){
			cRules.addElement(aRule);
		} else {
			cRules.insertElementAt(aRule, index);
		}
		// A rule's visual parent and container are both set to this piece; removeRule clears both.
		aRule.setVisualParent(this);
		aRule.setContainer(this);
	}

	public void removeRule(Rule aRule) {
		if (cRules != null) {
			cRules.removeElement(aRule);
		}
		aRule.setContainer(null);
		aRule.setVisualParent(null);
	}

	public void removeRuleAt(int i) throws ArrayIndexOutOfBoundsException {
		if (cRules != null) {
			((Rule)cRules.elementAt(i)).setContainer(null);
			cRules.removeElementAt(i);
		}
	}

	/**
	 * Replaces the vector without clearing each rule's container or visual parent.
	 */
	public void removeAllRules() {
		cRules = new Vector();
	}

	public Rule getRuleAt(int i) throws ArrayIndexOutOfBoundsException {
		if (cRules != null) {
			return (Rule) cRules.elementAt(i);
		}
		throw new ArrayIndexOutOfBoundsException(i);
	}

	public int getIndexOfRule(Rule aRule) throws NoSuchElementException {
		int ans = -1;
		if (cRules != null) {
			ans = cRules.indexOf(aRule);
		}
		if (ans == -1) {
			throw new NoSuchElementException();
		}
		return ans;
	}

	public boolean isRulePresent(Rule aRule) {
		if (cRules == null) {
			return false;
		}
		return cRules.contains(aRule);
	}

	public Enumeration getRules() {
		if (cRules == null) {
			return null;
		} else {
			return cRules.elements();
		}
	}

	public Vector getRulesVector() {
		if (cRules == null) {
			return null;
		} else {
			return cRules;
		}
	} 
	
	/**
	 * @return Whether everything above this object and self allow us to
	 *         continue. That is that the visual parent allows it, as well as
	 *         every ancestor.
	 */
	public boolean checkRules() {
		// Ancestor checks stop at the Installer, whose own rules are never consulted.
		boolean result = checkRulesSelf(null);
		InstallPiece parent = getVisualParent();
		if (parent != null) {
			result = result
				&& (parent instanceof Installer
					|| getVisualParent().checkRules());
		}
		return result;
	}

	/**
	 * @return whether this piece allows us to continue. That is that this
	 *         piece's rules, combined with AND or OR, validate to true. This
	 *         *does not* include parent rules.
	 */

	public boolean checkRulesSelf(Hashtable aMap) {
		// Pieces whose FEATURE_SET flag is not supported fail every rule check, whatever their
		// rules say.
		if (!hasInstallPermissions()) {
			return false;
		}
		// The default outcome equals the combining mode: true for AND when no rule fails, false
		// for OR when no rule passes. Null entries in the rule vector are skipped and do not
		// affect the result.
		boolean breakoutValue = this.logically_AND_Rules;
		Enumeration e = getRules();
		Rule aRule;
		if (e != null) {
			while (e.hasMoreElements()) {
				aRule = (Rule) e.nextElement();
				if (aRule != null) {
					boolean ruleAnswer = aRule.checkSelf(aMap);
					if (this.logically_AND_Rules && !ruleAnswer) {
						breakoutValue = false;
						break;
					}
					if (!this.logically_AND_Rules && ruleAnswer) {
						breakoutValue = true;
						break;
					}
				}
			}
		}
		// With AND logic the result starts true and turns false at the first failing rule; with OR
		// it starts false and turns true at the first passing rule. So a piece with no rules
		// passes under AND and fails under OR.
		return breakoutValue;
	}

	/**
	 * @return true if this piece's own rules hold and at least one install
	 *         parent is the installer or passes its own install rules.
	 */
	public boolean evalInstallRules(Hashtable aMap) {
		if (!hasInstallPermissions()) {
			return false;
		}
		if (!checkRulesSelf(aMap)) {
			return false;
		}

		// A piece with no install parents never installs, even when its own rules hold. One parent
		// that is the installer, or that passes its own install rules, is enough.
		Enumeration parents = getInstallParents();
		if (parents != null) {
			while (parents.hasMoreElements()) {
				InstallPiece nextParent = (InstallPiece) parents.nextElement();
				if (nextParent instanceof Installer
					|| nextParent.evalInstallRules(aMap))
					return true;
			}
			return false;
		}
		return false;
	}

	public boolean hasInstallPermissions() {
		return EditionFlags.isFlagSupported(FEATURE_SET);
	}

	public void setNodeExpanded(boolean expanded) {
		nodeExpanded = expanded;
	} 
	
	public boolean isNodeExpanded() {
		return nodeExpanded;
	} 
	
	public void setDirtyFlags() {
		Installer tempInstaller = getInstaller();
		if (tempInstaller != null) {
			tempInstaller.setSaveDirty(true);
			tempInstaller.setBuildDirty(true);
		}
	} 
	
	/**
	 * Calls ZipToUtility.installPieceZipTo reflectively for this piece.
	 * @param	output that is open for processes to write data
	 * @param	keyValues that currently have any control over ITPs.
	 */
	public void zipTo(ZGBuildOutputStream output, Hashtable keyValues) throws Exception {
	    try {
			// The build utility is looked up by name at run time. Any failure, including one
			// inside the call, is printed and reported, never thrown.
			Class cl = Class.forName("com.zerog.ia.designer.build.ZipToUtility");
			Method m = cl.getMethod("installPieceZipTo", new Class[] {
					installPieceClass == null ? (installPieceClass = class$("com.zerog.ia.installer.InstallPiece")) : installPieceClass,
					installerClass == null ? (installerClass = class$("com.zerog.ia.installer.Installer")) : installerClass,
					buildOutputStreamClass == null ? (buildOutputStreamClass = class$("com.zerog.resources.ZGBuildOutputStream")) : buildOutputStreamClass,
					hashtableClass == null ? (hashtableClass = class$("java.util.Hashtable")) : hashtableClass });
			m.invoke(null, new Object[] {this, getInstaller(), output, keyValues});
	    } catch (Throwable t) {
			t.printStackTrace();
			ZeroGBuildLog.getInstance().logError(
			    getVisualNameSelf(),
			    null,
			    null,
			    "Zipping of an InstallFile has failed: " + t.getMessage());
		    }
		}

	/**
	 * Zips the visual children whose own rules hold for aTable; all of them
	 * when aTable is null.
	 */
	public void executeZipTo(ZGBuildOutputStream stream, Hashtable aTable) throws Exception {
		InstallPiece child;
		Enumeration vEnum = getVisualChildren();
		if (vEnum != null) {
			while (vEnum.hasMoreElements()) {
				boolean goodToGo = true;
				child = (InstallPiece) vEnum.nextElement();
				try {
					// A null table turns off rule filtering, so every child is zipped. One child's
					// exception is printed and the remaining children are still processed.
					if (aTable != null) {
						goodToGo = child.checkRulesSelf(aTable);
					}
					if (goodToGo) {
						child.executeZipTo(stream, aTable);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void zipCustomCode(ZipCreator zipCreator, Hashtable keyValues) throws IOException {
		zipCustomCodeSelf(zipCreator);
		Enumeration rulesEnum = getRules();
		while (rulesEnum != null && rulesEnum.hasMoreElements()) {
			((InstallPiece) rulesEnum.nextElement()).zipCustomCode(zipCreator, keyValues);
		}
		Enumeration vEnum = getVisualChildren();
		if (vEnum != null) {
			while (vEnum.hasMoreElements()) {
				InstallPiece child = (InstallPiece)vEnum.nextElement();
				boolean goodToGo = true;
				try {	
					// Unlike executeZipTo, rules are always checked here, even when keyValues is
					// null.
					goodToGo = child.checkRulesSelf(keyValues);
					if (goodToGo) {
						child.zipCustomCode(zipCreator, keyValues);
					}
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	} 
	
	public void zipCustomCodeSelf(ZipCreator zipCreator) throws IOException {
	}

	/**
	 * @return the id of this object in the external source it came from
	 */
	final public String getExternalID() {
		return externalID;
	}

	/**
	 * Set the externalID
	 * @param newID to connect this object with its equivalent object in
	 *        external source
	 */
	final public void setExternalID(String newID) {
		externalID = newID;
	}

	public boolean isCopyable() {
		return true;
	}

	public void setProject(Project newProject) {
		this.project = newProject;
	}

	public Project getProject() {
		return this.project;
	}

	static {
		ActionRegistry.register(InstallPiece.installPieceClass == null ? (InstallPiece.installPieceClass = class$("com.zerog.ia.installer.InstallPiece")) : InstallPiece.installPieceClass, "InstallPiece base class, shouldn't be instantiated", "com/zerog/ia/designer/images/actionIcon.png");
		substitutor = InstallerVariables.getInstance();
		pathManager = ZGPathManager.getInstance();
	} 
	
	public static Class installPieceClass;
	public static Class ruleClass;
	public static Class installerClass;
	public static Class buildOutputStreamClass;
	public static Class hashtableClass;

	/**
	 * Wraps a missing class in NoClassDefFoundError, an Error, so callers do not need to catch it.
	 */
	public static Class class$(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		} 
	} 
}
