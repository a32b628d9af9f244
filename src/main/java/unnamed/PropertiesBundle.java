/*
 * Resource bundle whose entries are an ExtendedProperties loaded from the stream given to the
 * constructor. Lookups read those entries directly. Key listing merges them with the parent
 * bundle's keys: own keys come first, and parent keys that this bundle also defines are skipped.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.ResourceBundle;

public class PropertiesBundle extends ResourceBundle {
    private ExtendedProperties properties;

    public PropertiesBundle(InputStream inStream) throws IOException {
        super();
        this.properties = new ExtendedProperties();

        this.properties.load(inStream);
    }

    /**
     * Returns null for an absent key, which lets ResourceBundle.getObject go on to the parent
     * bundle.
     */
    public Object handleGetObject(String key) {
        return this.properties.get(key);
    }

    public Enumeration getKeys() {
        if (this.parent != null) {
            Enumeration enumeration1 = this.properties.keys();
            Enumeration enumeration2 = this.parent.getKeys();

            // Own keys first, then parent keys that are not overridden here
            return new Enumeration() {
                // Look-ahead key; null means it has not been fetched yet or the keys have run out.
                public Object next;
                private final Enumeration ownKeys;
                private final Enumeration parentKeys;
                private final PropertiesBundle owner;

                {
                    this.owner = PropertiesBundle.this;
                    this.ownKeys = enumeration1;
                    this.parentKeys = enumeration2;

                    this.next = null;
                }

                // Callers must call this before each nextElement, because an unprimed nextElement
                // returns null while it fetches. Example: own keys a, b and parent keys b, c yield
                // a, b, c.
                public boolean hasMoreElements() {
                    if (this.next == null) nextElement();

                    return this.next != null;
                }

                public Object nextElement() {
                    Object current = this.next;

                    if (this.ownKeys.hasMoreElements()) {
                        this.next = this.ownKeys.nextElement();
                    } else {
                        this.next = null;
                        // Parent keys also held here are skipped, looping until a new one turns up
                        // or the parent has no more.
                        while ((this.next == null) && (this.parentKeys.hasMoreElements())) {
                            this.next = this.parentKeys.nextElement();
                            if (PropertiesBundle.getProperties(this.owner).containsKey(this.next)) {
                                this.next = null;
                            }
                        }
                    }

                    return current;
                }
            };
        }
        return this.properties.keys();
    }

    public static ExtendedProperties getProperties(PropertiesBundle bundle) {
        return bundle.properties;
    }
}
