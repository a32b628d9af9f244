package unnamed;

/**
 * Turns the entity and character references of XML text back into characters.
 */
public class XmlEntities {

    /**
     * Resolves the five predefined entities and numeric references (&#10; and &#xA;). An
     * unknown or unterminated reference is kept as it is.
     */
    public static String resolve(String text) {
        // Text with no ampersand comes back as the same object, without a copy.
        if (text == null || text.indexOf('&') == -1) {
            return text;
        }
        StringBuffer result = new StringBuffer(text.length());
        int pos = 0;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            // Only an ampersand opens a reference, and it runs to the next semicolon however far
            // away that is.
            int end = (c == '&') ? text.indexOf(';', pos) : -1;
            String value = (end == -1) ? null : valueOf(text.substring(pos + 1, end));
            // For an unknown reference only its ampersand is copied and the scan moves on one
            // character, so the rest goes out as plain text.
            if (value == null) {
                result.append(c);
                pos++;
            } else {
                result.append(value);
                pos = end + 1;
            }
        }
        return result.toString();
    }

    private static String valueOf(String entity) {
        if (entity.equals("lt")) return "<";
        if (entity.equals("gt")) return ">";
        if (entity.equals("amp")) return "&";
        if (entity.equals("quot")) return "\"";
        if (entity.equals("apos")) return "'";
        if (entity.startsWith("#")) {
            try {
                // Both hex spellings are read: "&#xA;" and "&#XA;" each give code 10.
                int code = (entity.startsWith("#x") || entity.startsWith("#X"))
                    ? Integer.parseInt(entity.substring(2), 16)
                    : Integer.parseInt(entity.substring(1));
                return String.valueOf((char) code);
            } catch (NumberFormatException e) {
                // A malformed number, e.g. "&#;" or "&#xZ;", keeps the reference as written.
                return null;
            }
        }
        return null;
    }

    /**
     * The reverse of resolve for text and attribute values: markup characters, quotes and line
     * breaks become references, since the tokenizer drops raw line breaks.
     */
    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        StringBuffer result = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The apostrophe is not escaped, so an escaped value must go inside double quotes, as
            // XmlWriter writes them.
            switch (c) {
                case '&': result.append("&amp;"); break;
                case '<': result.append("&lt;"); break;
                case '>': result.append("&gt;"); break;
                case '"': result.append("&quot;"); break;
                // Line breaks and tabs become numeric references that resolve turns back, e.g.
                // "&#10;" to '\n'.
                case '\n': result.append("&#10;"); break;
                case '\r': result.append("&#13;"); break;
                case '\t': result.append("&#9;"); break;
                default: result.append(c);
            }
        }
        return result.toString();
    }
}
