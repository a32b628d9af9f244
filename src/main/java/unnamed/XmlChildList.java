package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps children in insertion order in children. identityIndex is a lookup table keyed by identity, since XmlElement
 * does not override equals or hashCode.
 */
public class XmlChildList {
    private Vector children = new Vector(3);
    private Hashtable identityIndex = new Hashtable(3);

    public void add(XmlElement element) {
        this.children.addElement(element);
        this.identityIndex.put(element, element);
    }

    public boolean contains(XmlElement element) {
        // Hash lookup, which avoids scanning the children vector.
        return this.identityIndex.containsKey(element);
    }

    /**
     * Both structures are updated. removeElement also goes by identity, since XmlElement keeps
     * Object.equals.
     */
    public boolean remove(XmlElement element) {
        this.identityIndex.remove(element);
        return this.children.removeElement(element);
    }

    public Enumeration elements() {
        return this.children.elements();
    }

    public Vector copyToVector() {
        // Shallow copy, so callers can change it without affecting the children.
        return (Vector) this.children.clone();
    }

    public boolean isEmpty() {
        return this.children.isEmpty();
    }
}
