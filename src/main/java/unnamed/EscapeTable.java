package unnamed;

/**
 * The characters a quoted field may not hold as they are, and what each is written as instead
 * (matched by index). A quote would end the field, so it is written after a backslash, as readers
 * of quoted fields (BomFileParser) take a quote that follows a backslash as part of the field.
 */
public interface EscapeTable {

    /**
     * Must stay as long as escapeSequences, since entries pair up by index.
     */
    public static final char[] delimiters = { '"' };

    public static final String[] escapeSequences = { "\\\"" };
}
