package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Character encoding named in the XML declaration of a document.
 */
public class XmlEncoding {
    public static final XmlEncoding UTF_8 = new XmlEncoding("UTF-8");
    public static final XmlEncoding DEFAULT = UTF_8;

    public final String name;
    /**
     * Text whose presence in the first token of a document marks this encoding.
     */
    public final String signature;

    private XmlEncoding(String name) {
        this.name = name;
        // The signature is the name exactly as given, so it keeps the caller's spelling.
        this.signature = name;
    }

    /**
     * Any spelling of UTF-8 gives UTF_8; another name gives an encoding of that name.
     */
    public static XmlEncoding forName(String name) {
        if (name == null) {
            return DEFAULT;
        }
        if (name.equalsIgnoreCase("UTF-8") || name.equalsIgnoreCase("UTF8")) {
            return UTF_8;
        }
        // Each call makes a new instance, so two encodings of the same other name are different
        // objects; compare them by name.
        return new XmlEncoding(name);
    }

    public Reader createReader(InputStream in) throws IOException {
        // A name the platform does not know throws UnsupportedEncodingException, which is an
        // IOException.
        return new BufferedReader(new InputStreamReader(in, name));
    }

    public String toString() {
        return name;
    }
}
