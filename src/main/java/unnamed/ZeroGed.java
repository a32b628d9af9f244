package unnamed;

import java.util.Vector;

/**
 * Attributes kept as parallel vectors: the name at index i in a has its value at index i in b.
 * Names never repeat.
 */
public class ZeroGed {
    private Vector a;
    private Vector b;

    public ZeroGed() {
    }

    /**
     * Order does not matter. Equal sizes plus a matching value for every name suffice because
     * names are unique. For example, {x=1, y=2} equals {y=2, x=1}.
     */
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ZeroGed)) {
            return false;
        }
        ZeroGed other = (ZeroGed) object;
        if (this.a == null) {
            return other.a == null ? true : false;
        }
        if (other.a == null) {
            return false;
        }
        if (this.a.size() != other.a.size()) {
            return false;
        }
        for (int i = 0; i < this.a.size(); ++i) {
            String name = (String) this.a.elementAt(i);
            if (ZeroGed.a(name, this, other)) continue;
            return false;
        }
        return true;
    }

    private static boolean a(String name, ZeroGed first, ZeroGed second) {
        String firstValue = first.b(name);
        String secondValue = second.b(name);
        return firstValue == secondValue || firstValue != null && firstValue.equals(secondValue);
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.a != null) {
            for (int i = 0; i < this.a.size(); ++i) {
                String name = (String) this.a.elementAt(i);
                String value = (String) this.b.elementAt(i);
                stringBuffer.append(" ").append(name).append("=\"").append(value).append("\"");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Returns a copy, or an empty array when no attribute was ever set.
     */
    public String[] a() {
        if (this.a == null) {
            return new String[0];
        }
        String[] result = new String[this.a.size()];
        this.a.copyInto(result);
        return result;
    }

    public String[] b() {
        if (this.b == null) {
            return new String[0];
        }
        String[] result = new String[this.b.size()];
        this.b.copyInto(result);
        return result;
    }

    public boolean a(String name) {
        if (this.a == null) {
            return false;
        }
        return this.a.contains(name);
    }

    /**
     * Returns null only for an absent name, since stored values are never null.
     */
    public String b(String name) {
        if (this.a == null) {
            return null;
        }
        int index = this.a.indexOf(name);
        if (index >= 0) {
            return (String) this.b.elementAt(index);
        }
        return null;
    }

    /**
     * A null name throws, an empty name is ignored, and a null value is stored as an empty string.
     * A repeated name replaces its value in place and keeps its position.
     */
    public void a(String name, String value) {
        if (name == null) {
            throw new NullPointerException("The name of the attribute was NOT specified.");
        }
        if (name.length() == 0) {
            return;
        }
        if (this.a == null) {
            this.a = new Vector(5);
            this.b = new Vector(5);
        }
        String storedValue = value == null ? "" : value;
        int index = this.a.indexOf(name);
        if (index >= 0) {
            this.b.setElementAt(storedValue, index);
        } else {
            this.a.addElement(name);
            this.b.addElement(storedValue);
        }
    }
}
