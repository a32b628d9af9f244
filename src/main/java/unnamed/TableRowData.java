package unnamed;

/**
 * One row of a designer table: a key and numbered fields.
 */
public interface TableRowData {

    public String getKey();

    /**
     * Fields are looked up by column number; the key is read separately.
     */
    public String getFieldValue(int column);
}
