/*
 * Keeps XML attributes as two parallel Vectors created by the first setValue, so every reader must
 * handle names being null, which counts as no attributes. setValue replaces a value in place or
 * appends at the end, keeping insertion order, and toString, getNames and getValues follow that
 * order. equals compares by looking names up, not by position.
 */
package unnamed;

import java.util.Vector;

/**
 * Attributes kept as parallel vectors: the name at index i in names has its value at index i in values.
 * Names never repeat.
 */
public class XmlAttributes {
    private Vector names;
    private Vector values;

    public XmlAttributes() {
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof XmlAttributes)) {
            return false;
        }
        XmlAttributes other = (XmlAttributes) object;
        // A set whose vectors exist but are empty does not equal one that was never written to,
        // since only names == null is checked here.
        if (this.names == null) {
            return other.names == null ? true : false;
        }
        if (other.names == null) {
            return false;
        }
        if (this.names.size() != other.names.size()) {
            return false;
        }
        // Equal sizes, plus every name of this found in other with the same value, mean the two
        // hold the same names, since names never repeat; order is ignored, so a=1 b=2 equals b=2
        // a=1.
        for (int i = 0; i < this.names.size(); ++i) {
            String name = (String) this.names.elementAt(i);
            if (XmlAttributes.valuesMatch(name, this, other)) continue;
            return false;
        }
        return true;
    }

    private static boolean valuesMatch(String name, XmlAttributes first, XmlAttributes second) {
        String firstValue = first.getValue(name);
        String secondValue = second.getValue(name);
        // Stored values are never null, so a null here only means the name is missing from that
        // set.
        return firstValue == secondValue || firstValue != null && firstValue.equals(secondValue);
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.names != null) {
            for (int i = 0; i < this.names.size(); ++i) {
                String name = (String) this.names.elementAt(i);
                String value = (String) this.values.elementAt(i);
                stringBuffer.append(" ").append(name).append("=\"").append(value).append("\"");
            }
        }
        return stringBuffer.toString();
    }

    public String[] getNames() {
        if (this.names == null) {
            return new String[0];
        }
        String[] result = new String[this.names.size()];
        this.names.copyInto(result);
        return result;
    }

    public String[] getValues() {
        if (this.values == null) {
            return new String[0];
        }
        String[] result = new String[this.values.size()];
        this.values.copyInto(result);
        return result;
    }

    public boolean contains(String name) {
        if (this.names == null) {
            return false;
        }
        return this.names.contains(name);
    }

    public String getValue(String name) {
        if (this.names == null) {
            return null;
        }
        int index = this.names.indexOf(name);
        if (index >= 0) {
            return (String) this.values.elementAt(index);
        }
        return null;
    }

    public void setValue(String name, String value) {
        if (name == null) {
            throw new NullPointerException("The name of the attribute was NOT specified.");
        }
        // An empty name is dropped without being stored.
        if (name.length() == 0) {
            return;
        }
        if (this.names == null) {
            this.names = new Vector(5);
            this.values = new Vector(5);
        }
        // A null value is stored as "", so getValue returns null only for a name that is absent.
        String storedValue = value == null ? "" : value;
        int index = this.names.indexOf(name);
        if (index >= 0) {
            this.values.setElementAt(storedValue, index);
        } else {
            this.names.addElement(name);
            this.values.addElement(storedValue);
        }
    }
}
