/*
 * Models one node of a mutable XML tree and, on its root, the document-level data: version,
 * encoding, standalone flag, declaration attributes, processing instructions and doctypes. Each
 * document-level setter and getter called on a non-root element recurses through getRoot(), so
 * these values belong to whichever tree the element currently sits in. addChild sets the child's
 * parent link as it joins the list, and the constructor that takes a parent goes through it.
 * Content comparison by matches() ignores structure and is also the fallback removeChild uses when
 * the exact child object is not found.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Element of an XML-like tree: name, text, CDATA text, parent and children. Document-level settings
 * are kept on the root element.
 */
public class XmlElement {
    private Vector processingInstructions = null;
    private Vector docTypes = null;
    /**
     * Stays null until the first addChild; getChildren, getChildVector and isLeafNode all test for
     * that.
     */
    private XmlChildList children = null;
    /**
     * version, standalone and encoding exist on every element, but only the root's copies are read
     * or written, so values held by an element that later gets a parent are ignored from then on.
     */
    private String version = "1.0";
    private String standalone = null;
    private XmlEncoding encoding = XmlEncoding.DEFAULT;
    public String name = null;
    public String text = null;
    public String cdata = null;
    public String namespace = null;
    public String comment = null;
    public XmlElement parent = null;
    private XmlAttributes attributes;
    private XmlAttributes documentAttributes;
    private int n = 0;
    /**
     * Set once, when the class is initialised.
     */
    public static final boolean debugEnabled = DebugLog.isDebugEnabled();

    public XmlElement() {
    }

    /**
     * Compares name, data, CDATA and attributes only; children, parent, namespace and comment are ignored. An
     * element whose attribute set exists, even if empty, never matches one without it.
     */
    public boolean matches(XmlElement other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        // The attribute sets match when they are the same reference (both null included) or when
        // XmlAttributes.equals holds.
        return XmlElement.stringsMatch(this.name, other.name) && XmlElement.stringsMatch(this.text, other.text) && XmlElement.stringsMatch(this.cdata, other.cdata) && (this.attributes == other.attributes || this.attributes != null && this.attributes.equals(other.attributes));
    }

    private static boolean stringsMatch(String first, String second) {
        // Two nulls match, but null against any value does not, so text null differs from text "".
        if (first != null && second == null || first == null && second != null) {
            return false;
        }
        if (first != null && second != null && !first.equals(second)) {
            return false;
        }
        return true;
    }

    public XmlElement(String name) {
        this(null, name, null);
    }

    public XmlElement(XmlElement parent, String name) {
        this(parent, name, null);
    }

    public XmlElement(String name, String data) {
        this(null, name, data);
    }

    public XmlElement(XmlElement parent, String name, String data) {
        if (parent != null) {
            this.parent = parent;
            // addChild also sets the parent link and appends the new element at the end of
            // parent's children.
            parent.addChild(this);
        }
        if (name == null) {
            throw new NullPointerException("null pData                      :-0");
        }
        this.name = name;
        this.text = data;
    }

    // Document-level settings are kept on the root element.
    public void setVersion(String version) {
        if (this.isRoot()) {
            this.version = version;
        } else {
            this.getRoot().setVersion(version);
        }
    }

    public String getVersion() {
        if (this.isRoot()) {
            return this.version;
        }
        return this.getRoot().getVersion();
    }

    public void setEncoding(XmlEncoding type) {
        if (this.isRoot()) {
            this.encoding = type;
        } else {
            this.getRoot().setEncoding(type);
        }
    }

    public XmlEncoding getEncoding() {
        if (this.isRoot()) {
            return this.encoding;
        }
        return this.getRoot().getEncoding();
    }

    /**
     * Stored as "yes" or "no", so isStandalone() reports false until this is set on the root.
     */
    public void setStandalone(boolean standalone) {
        if (this.isRoot()) {
            this.standalone = standalone ? "yes" : "no";
        } else {
            this.getRoot().setStandalone(standalone);
        }
    }

    public boolean isStandalone() {
        if (this.isRoot()) {
            return this.standalone != null && this.standalone.equals("yes");
        }
        return this.getRoot().isStandalone();
    }

    /**
     * Entries collect on the root, and the vector is created on first add, so getProcessingInstructions() returns null
     * until then.
     */
    public void addProcessingInstruction(XmlProcessingInstruction entry) {
        if (this.isRoot()) {
            if (this.processingInstructions == null) {
                this.processingInstructions = new Vector();
            }
            this.processingInstructions.addElement(entry);
        } else {
            this.getRoot().addProcessingInstruction(entry);
        }
    }

    /**
     * Other attributes of the XML declaration, kept on the root like the version.
     */
    public void setDocumentAttribute(String name, String value) {
        if (this.isRoot()) {
            if (this.documentAttributes == null) {
                this.documentAttributes = new XmlAttributes();
            }
            // Goes through XmlAttributes.setValue, so an empty name is dropped and a null value is
            // stored as "".
            this.documentAttributes.setValue(name, value);
        } else {
            this.getRoot().setDocumentAttribute(name, value);
        }
    }

    public XmlAttributes getDocumentAttributes() {
        // Unlike the other document getters, this reads the root's field directly; it is null
        // until a document attribute has been set.
        return this.getRoot().documentAttributes;
    }

    public Vector getProcessingInstructions() {
        if (this.isRoot()) {
            return this.processingInstructions;
        }
        return this.getRoot().getProcessingInstructions();
    }

    public void setDocType(XmlDocType entry) {
        if (this.isRoot()) {
            // Each call appends another entry instead of replacing the last one, so getDocTypes
            // can hold several; the vector starts with capacity 1.
            if (this.docTypes == null) {
                this.docTypes = new Vector(1);
            }
            this.docTypes.addElement(entry);
        } else {
            this.getRoot().setDocType(entry);
        }
    }

    /**
     * first becomes the keyword and second the identifier of the new XmlDocType, which is then
     * added through the root.
     */
    public void setDocType(String name, String first, String second) {
        XmlDocType entry = new XmlDocType(name);
        entry.externalIdType = first;
        entry.externalId = second;
        this.setDocType(entry);
    }

    public Vector getDocTypes() {
        if (this.isRoot()) {
            return this.docTypes;
        }
        return this.getRoot().getDocTypes();
    }

    /**
     * Both this and getChildVector() return null while no child was ever added. getChildVector() returns a copy, so changing
     * it leaves the children untouched.
     */
    public Enumeration getChildren() {
        if (this.children != null) {
            return this.children.elements();
        }
        return null;
    }

    public Vector getChildVector() {
        if (this.children == null) {
            return null;
        }
        return this.children.copyToVector();
    }

    /**
     * Looks child up among the children of this.parent and returns the one after it. Returns null when
     * child is absent or last. Requires this element to have a parent.
     */
    public XmlElement getNextSibling(XmlElement child) {
        Vector vector = this.parent.getChildVector();
        int index = vector.indexOf(child);
        if (index == -1) {
            return null;
        }
        // Example: with children [a, b, c], child b gives c and child c gives null.
        if (index + 1 < vector.size()) {
            return (XmlElement)vector.elementAt(index + 1);
        }
        return null;
    }

    public boolean hasName(String name) {
        return this.name != null && this.name.equals(name);
    }

    public boolean hasText(String text) {
        return this.text != null && this.text.equals(text);
    }

    public boolean isLeafNode() {
        // An element whose children have all been removed counts as a leaf, just like one that
        // never had any.
        if (this.children == null || this.children.isEmpty()) {
            return true;
        }
        return false;
    }

    public boolean isRoot() {
        if (this.parent == null) {
            return true;
        }
        return false;
    }

    public XmlElement getRoot() {
        if (this.isRoot()) {
            return this;
        }
        return this.parent.getRoot();
    }

    public XmlElement addChild(XmlElement child) {
        // Null, this element itself and a child already in the list all give null, so a non-null
        // return means the child was newly appended.
        if (child == null || child == this) {
            return null;
        }
        if (this.children != null && this.children.contains(child)) {
            return null;
        }
        // Only the parent link is reassigned; any entry for the child in a previous parent's list
        // is left untouched here.
        child.parent = this;
        if (this.children == null) {
            this.children = new XmlChildList();
        }
        this.children.add(child);
        return child;
    }

    /**
     * Removes the first child whose content matches target through matches(XmlElement). Returns false when
     * none does.
     */
    private boolean removeMatchingChild(XmlChildList children, XmlElement target) {
        XmlElement candidate;
        Enumeration enumeration = children.elements();
        // continue skips the return and goes to the while test, which fetches and tests the next
        // child, so the body returns false only once no children are left.
        do {
            if (enumeration.hasMoreElements()) continue;
            return false;
        } while (!(candidate = (XmlElement)enumeration.nextElement()).matches(target));
        children.remove(candidate);
        return true;
    }

    public boolean removeChild(XmlElement child) {
        boolean removed = false;
        if (child != null && this.children != null) {
            // The exact object is tried first through the list's remove; only when that reports
            // false is a content-equal child looked for and removed.
            if (this.children.remove(child)) {
                removed = true;
            } else if (this.removeMatchingChild(this.children, child)) {
                child.parent = null;
                removed = true;
            }
        }
        return removed;
    }

    public void removeFromParent() {
        if (this.parent != null) {
            this.parent.removeChild(this);
        }
    }

    public XmlElement createChild(String name, String data) {
        // The child is built without a parent so that addChild sets the link; a brand-new element
        // is never already in the list, so the new element is returned.
        return this.addChild(new XmlElement(name, data));
    }

    public XmlElement addSibling(XmlElement sibling) {
        XmlElement added = null;
        if (sibling == this) {
            return null;
        }
        // A root has no parent, so adding a sibling to it adds nothing and returns null.
        if (this.parent != null) {
            added = this.parent.addChild(sibling);
        }
        return added;
    }

    /**
     * Returns null when no CDATA was set, otherwise the raw text wrapped in the section markers.
     */
    public String getCDATASection() {
        if (this.cdata != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<![CDATA[");
            stringBuffer.append(this.cdata);
            stringBuffer.append("]]>");
            return stringBuffer.toString();
        }
        return null;
    }

    /**
     * Created lazily, so even reading attributes through hasAttribute(String) or getAttribute(String)
     * creates the set, which changes the outcome of matches(XmlElement).
     */
    public XmlAttributes getAttributes() {
        if (this.attributes == null) {
            this.attributes = new XmlAttributes();
        }
        return this.attributes;
    }

    public void setAttribute(String name, String value) {
        // Even a call with an empty name, which XmlAttributes ignores, still creates the attribute
        // set.
        this.getAttributes().setValue(name, value);
    }

    public boolean hasAttribute(String name) {
        return this.getAttributes().contains(name);
    }

    public String getAttribute(String name) {
        return this.getAttributes().getValue(name);
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        // Uses the identity hash because hashCode is not overridden; attributes follow in
        // insertion order through XmlAttributes.toString.
        stringBuffer.append("XMLElement@").append(Integer.toHexString(this.hashCode())).append(" [element_name=\"").append(this.name).append("\"");
        if (this.attributes != null) {
            stringBuffer.append(this.attributes.toString());
        }
        if (this.text != null) {
            stringBuffer.append(" data=\"").append(this.text).append("\"");
        }
        if (this.cdata != null) {
            stringBuffer.append(" CDATA=\"").append(this.cdata).append("\"");
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }
}
