package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps children in insertion order in a. b is a lookup table keyed by identity, since XmlElement
 * does not override equals or hashCode.
 */
public class XmlChildList {
    private Vector a = new Vector(3);
    private Hashtable b = new Hashtable(3);

    public void a(XmlElement element) {
        this.a.addElement(element);
        this.b.put(element, element);
    }

    public boolean b(XmlElement element) {
        return this.b.containsKey(element);
    }

    public boolean c(XmlElement element) {
        this.b.remove(element);
        return this.a.removeElement(element);
    }

    public Enumeration a() {
        return this.a.elements();
    }

    public Vector b() {
        // Shallow copy, so callers can change it without affecting the children.
        return (Vector) this.a.clone();
    }

    public boolean c() {
        return this.a.isEmpty();
    }
}
