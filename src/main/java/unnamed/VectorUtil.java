package unnamed;

import java.util.Vector;

/**
 * Helpers for Vectors of strings.
 */
public class VectorUtil {

    /**
     * The elements' strings joined with the delimiter between them; an empty Vector gives "".
     */
    public static String join(Vector elements, String delimiter) {
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < elements.size(); i++) {
            // The delimiter goes before every element but the first, so it never leads or trails.
            if (i > 0) {
                joined.append(delimiter);
            }
            // String.valueOf writes a null element as "null" instead of throwing.
            joined.append(String.valueOf(elements.elementAt(i)));
        }
        return joined.toString();
    }
}
