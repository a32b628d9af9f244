/*
 * Text item holding a public string that toString returns unchanged, including null.
 */
package unnamed;

public class TextEntry implements TextItem {
    public String text;

    public String toString() {
        return text;
    }

}
