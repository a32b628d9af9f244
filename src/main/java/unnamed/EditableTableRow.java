/*
 * Describes a table row: a string key with its own label, plus indexed fields that each have a
 * value, label, editor and read-only flag.
 */
package unnamed;

public interface EditableTableRow {

    Object getFieldEditor(int index);

    String getKey();

    void setKey(String key);

    String getFieldValue(int index);

    void setFieldValue(int index, String value);

    int getNumberFields();

    String getKeyLabel();

    String getFieldLabel(int index);

    boolean isFieldReadOnly(int index);
}
