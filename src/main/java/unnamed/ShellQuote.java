package unnamed;

/**
 * Quotes text for a POSIX shell script line.
 */
public class ShellQuote {

    private ShellQuote() {
    }

    /**
     * The text in single quotes, each ' in it written as '\'' so the shell reads it back
     * unchanged: it's -> 'it'\''s'.
     */
    public static String quote(String text) {
        // The capacity covers the text and the two outer quotes. It grows when quotes are escaped.
        StringBuffer out = new StringBuffer(text.length() + 2);
        out.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') {
                // A ' cannot appear inside single quotes, so the quoting is closed, an escaped '
                // is written, and the quoting is reopened.
                out.append("'\\''");
            } else {
                out.append(c);
            }
        }
        out.append('\'');
        return out.toString();
    }
}
