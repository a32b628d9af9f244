package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Element of an XML-like tree. g is the name, h the data, i the CDATA text, l the parent and c the
 * children.
 */
public class ZeroGeb {
    private Vector a = null;
    private Vector b = null;
    private ZeroGec c = null;
    private String d = "1.0";
    private String e = null;
    private ZeroGeh f = ZeroGeh.b;
    public String g = null;
    public String h = null;
    public String i = null;
    public String j = null;
    public String k = null;
    public ZeroGeb l = null;
    private ZeroGed m;
    private int n = 0;
    public static final boolean o = ZeroGb.d();

    public ZeroGeb() {
    }

    /**
     * Compares name, data, CDATA and attributes only; children, parent, j and k are ignored. An
     * element whose attribute set exists, even if empty, never matches one without it.
     */
    public boolean a(ZeroGeb other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        return ZeroGeb.c(this.g, other.g) && ZeroGeb.c(this.h, other.h) && ZeroGeb.c(this.i, other.i) && (this.m == other.m || this.m != null && this.m.equals(other.m));
    }

    /**
     * Null-safe string equality: two nulls match, but one null against a value does not.
     */
    private static boolean c(String first, String second) {
        if (first != null && second == null || first == null && second != null) {
            return false;
        }
        if (first != null && second != null && !first.equals(second)) {
            return false;
        }
        return true;
    }

    public ZeroGeb(String name) {
        this(null, name, null);
    }

    public ZeroGeb(ZeroGeb parent, String name) {
        this(parent, name, null);
    }

    public ZeroGeb(String name, String data) {
        this(null, name, data);
    }

    /**
     * Passing a parent attaches this element as its child. The name must not be null.
     */
    public ZeroGeb(ZeroGeb parent, String name, String data) {
        if (parent != null) {
            this.l = parent;
            parent.c(this);
        }
        if (name == null) {
            throw new NullPointerException("null pData                      :-0");
        }
        this.g = name;
        this.h = data;
    }

    // Document-level settings are kept on the root element.
    public void a(String version) {
        if (this.i()) {
            this.d = version;
        } else {
            this.j().a(version);
        }
    }

    public String a() {
        if (this.i()) {
            return this.d;
        }
        return this.j().a();
    }

    public void a(ZeroGeh type) {
        if (this.i()) {
            this.f = type;
        } else {
            this.j().a(type);
        }
    }

    public ZeroGeh b() {
        if (this.i()) {
            return this.f;
        }
        return this.j().b();
    }

    /**
     * Stored as "yes" or "no", so c() reports false until this is set on the root.
     */
    public void a(boolean standalone) {
        if (this.i()) {
            this.e = standalone ? "yes" : "no";
        } else {
            this.j().a(standalone);
        }
    }

    public boolean c() {
        if (this.i()) {
            return this.e != null && this.e.equals("yes");
        }
        return this.j().c();
    }

    /**
     * Entries collect on the root, and the vector is created on first add, so d() returns null
     * until then.
     */
    public void a(ZeroGei entry) {
        if (this.i()) {
            if (this.a == null) {
                this.a = new Vector();
            }
            this.a.addElement(entry);
        } else {
            this.j().a(entry);
        }
    }

    public Vector d() {
        if (this.i()) {
            return this.a;
        }
        return this.j().d();
    }

    public void a(ZeroGek entry) {
        if (this.i()) {
            if (this.b == null) {
                this.b = new Vector(1);
            }
            this.b.addElement(entry);
        } else {
            this.j().a(entry);
        }
    }

    public void a(String name, String first, String second) {
        ZeroGek entry = new ZeroGek(name);
        entry.b = first;
        entry.c = second;
        this.a(entry);
    }

    public Vector e() {
        if (this.i()) {
            return this.b;
        }
        return this.j().e();
    }

    /**
     * Both this and g() return null while no child was ever added. g() returns a copy, so changing
     * it leaves the children untouched.
     */
    public Enumeration f() {
        if (this.c != null) {
            return this.c.a();
        }
        return null;
    }

    public Vector g() {
        if (this.c == null) {
            return null;
        }
        return this.c.b();
    }

    /**
     * Looks child up among the children of this.l and returns the one after it. Returns null when
     * child is absent or last. Requires this element to have a parent.
     */
    public ZeroGeb b(ZeroGeb child) {
        Vector vector = this.l.g();
        int index = vector.indexOf(child);
        if (index == -1) {
            return null;
        }
        if (index + 1 < vector.size()) {
            return (ZeroGeb)vector.elementAt(index + 1);
        }
        return null;
    }

    public boolean b(String name) {
        return this.g != null && this.g.equals(name);
    }

    public boolean h() {
        if (this.c == null || this.c.c()) {
            return true;
        }
        return false;
    }

    public boolean i() {
        if (this.l == null) {
            return true;
        }
        return false;
    }

    public ZeroGeb j() {
        if (this.i()) {
            return this;
        }
        return this.l.j();
    }

    /**
     * Returns null without change for null, for this element itself, or for an element already
     * held here by identity. Otherwise it sets child's parent to this element.
     */
    public ZeroGeb c(ZeroGeb child) {
        if (child == null || child == this) {
            return null;
        }
        if (this.c != null && this.c.b(child)) {
            return null;
        }
        child.l = this;
        if (this.c == null) {
            this.c = new ZeroGec();
        }
        this.c.a(child);
        return child;
    }

    /**
     * Removes the first child whose content matches target through a(ZeroGeb). Returns false when
     * none does.
     */
    private boolean a(ZeroGec children, ZeroGeb target) {
        ZeroGeb candidate;
        Enumeration enumeration = children.a();
        do {
            if (enumeration.hasMoreElements()) continue;
            return false;
        } while (!(candidate = (ZeroGeb)enumeration.nextElement()).a(target));
        children.c(candidate);
        return true;
    }

    /**
     * Tries to remove the exact object first, then the first child with equal content.
     */
    public boolean d(ZeroGeb child) {
        boolean removed = false;
        if (child != null && this.c != null) {
            if (this.c.c(child)) {
                removed = true;
            } else if (this.a(this.c, child)) {
                child.l = null;
                removed = true;
            }
        }
        return removed;
    }

    public void k() {
        if (this.l != null) {
            this.l.d(this);
        }
    }

    public ZeroGeb a(String name, String data) {
        return this.c(new ZeroGeb(name, data));
    }

    /**
     * Adds sibling under this element's parent. Returns null for a root or when sibling is this
     * element.
     */
    public ZeroGeb e(ZeroGeb sibling) {
        ZeroGeb added = null;
        if (sibling == this) {
            return null;
        }
        if (this.l != null) {
            added = this.l.c(sibling);
        }
        return added;
    }

    /**
     * Returns null when there is no CDATA text.
     */
    public String l() {
        if (this.i != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("<![CDATA[");
            stringBuffer.append(this.i);
            stringBuffer.append("]]>");
            return stringBuffer.toString();
        }
        return null;
    }

    /**
     * Created lazily, so even reading attributes through c(String) or d(String) creates the set,
     * which changes the outcome of a(ZeroGeb).
     */
    public ZeroGed m() {
        if (this.m == null) {
            this.m = new ZeroGed();
        }
        return this.m;
    }

    public void b(String name, String value) {
        this.m().a(name, value);
    }

    public boolean c(String name) {
        return this.m().a(name);
    }

    public String d(String name) {
        return this.m().b(name);
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("XMLElement@").append(Integer.toHexString(this.hashCode())).append(" [element_name=\"").append(this.g).append("\"");
        if (this.m != null) {
            stringBuffer.append(this.m.toString());
        }
        if (this.h != null) {
            stringBuffer.append(" data=\"").append(this.h).append("\"");
        }
        if (this.i != null) {
            stringBuffer.append(" CDATA=\"").append(this.i).append("\"");
        }
        stringBuffer.append("]");
        return stringBuffer.toString();
    }
}
