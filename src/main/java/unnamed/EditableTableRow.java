package unnamed;

/**
 * Exposes a labelled key plus a number of fields read and written by index.
 */
public interface EditableTableRow {

    Object d(int index);

    String getKey();

    void setKey(String key);

    String b(int index);

    void a(int index, String value);

    int getNumberFields();

    String getKeyLabel();

    String c(int index);

    boolean e(int index);
}
