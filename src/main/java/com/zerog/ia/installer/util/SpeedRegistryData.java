/*
 * Describes one registry value as a table row. The key path is the row key, and the three fields
 * are value name, data type and data. It gives the table its editors, with a combo box for the
 * type, its labels, loaded from localized strings when the class loads, a validity rule and a
 * duplicate rule. The duplicate check ignores case, while equals and isSameEntry compare key path
 * and value name exactly.
 */
package com.zerog.ia.installer.util;

import com.zerog.ia.script.AbstractScriptObject;

import javax.swing.DefaultCellEditor;

import unnamed.StyledComboBox;
import unnamed.LocalizedStrings;
import unnamed.TableRowData;
import unnamed.TableRowValidator;
import unnamed.TextCellEditor;

public class SpeedRegistryData extends AbstractScriptObject implements TableRowData, TableRowValidator
{
    public static final String keyPathLabel;
    public static final String valueNameLabel;
    public static final String dataTypeLabel;
    public static final String dataLabel;
    /**
     * The combo box offers these entries in this order.
     */
    public static final String[] dataTypes;
    public String keyPath;
    public String valueName;
    public String dataType;
    public String data;
    
    public static String[] getSerializableProperties() {
        return new String[] { "keyPath", "valueName", "dataType", "data" };
    }
    
    public SpeedRegistryData() {
        // New rows start with the "HKEY_" prefix and STRING type, with no value name or data.
        this.keyPath = "HKEY_";
        this.valueName = null;
        this.dataType = "STRING";
        this.data = null;
    }
    
    public String getKeyPath() {
        return this.keyPath;
    }
    
    public void setKeyPath(final String keyPath) {
        this.keyPath = keyPath;
    }
    
    public String getValueName() {
        return this.valueName;
    }
    
    public void setValueName(final String valueName) {
        this.valueName = valueName;
    }
    
    public String getDataType() {
        return this.dataType;
    }
    
    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }
    
    public String getData() {
        return this.data;
    }
    
    public void setData(final String data) {
        this.data = data;
    }
    
    /**
     * Column 1 gets a combo of the data types, columns -1 and 2 get a text editor, and any other
     * column, including 0, gets null.
     */
    public Object getFieldEditor(final int column) {
        if (column == 1) {
            final StyledComboBox box = new StyledComboBox();
            for (int i = 0; i < SpeedRegistryData.dataTypes.length; ++i) {
                box.addItem(SpeedRegistryData.dataTypes[i]);
            }
            return new DefaultCellEditor(box);
        }
        if (column == -1 || column == 2) {
            return new TextCellEditor();
        }
        return null;
    }
    
    public String getKey() {
        return this.getKeyPath();
    }
    
    public void setKey(final String key) {
        this.setKeyPath(key);
    }
    
    public String getFieldValue(final int column) {
        String result = null;
        // Columns outside 0 to 2 yield null.
        switch (column) {
            case 0: {
                result = this.getValueName();
                break;
            }
            case 1: {
                result = this.getDataType();
                break;
            }
            case 2: {
                result = this.getData();
                break;
            }
        }
        return result;
    }
    
    public void setFieldValue(final int column, final String value) {
        // Columns outside 0 to 2 are ignored.
        switch (column) {
            case 0: {
                this.setValueName(value);
                break;
            }
            case 1: {
                this.setDataType(value);
                break;
            }
            case 2: {
                this.setData(value);
                break;
            }
        }
    }
    
    public int getNumberFields() {
        return 3;
    }
    
    public String getKeyLabel() {
        return SpeedRegistryData.keyPathLabel;
    }
    
    public String getFieldLabel(final int column) {
        String result = null;
        switch (column) {
            case 0: {
                result = SpeedRegistryData.valueNameLabel;
                break;
            }
            case 1: {
                result = SpeedRegistryData.dataTypeLabel;
                break;
            }
            case 2: {
                result = SpeedRegistryData.dataLabel;
                break;
            }
        }
        return result;
    }
    
    public boolean isFieldReadOnly(final int column) {
        return false;
    }
    
    public boolean isDuplicateCheckEnabled() {
        return true;
    }
    
    public boolean isDuplicate(final TableRowData sd1, final TableRowData sd2) {
        // Two rows are duplicates when both value names and both keys match ignoring case, or are
        // both null: "HKEY_A\x"/"Name" and "hkey_a\X"/"NAME" count as the same.
        return ((sd1.getFieldValue(0) == null && sd2.getFieldValue(0) == null) || (sd1.getFieldValue(0) != null && sd1.getFieldValue(0).equalsIgnoreCase(sd2.getFieldValue(0)))) && ((sd1.getKey() == null && sd2.getKey() == null) || (sd1.getKey() != null && sd1.getKey().equalsIgnoreCase(sd2.getKey())));
    }
    
    public boolean isValidationEnabled() {
        return true;
    }
    
    public boolean isValid(final TableRowData sd) {
        // Only the key path is checked; value name, type and data may be empty.
        return sd.getKey() != null && !sd.getKey().equals("");
    }
    
    public int compareKeyPath(final SpeedRegistryData sd) {
        // Case-sensitive lexical order; a null key path on either side throws
        // NullPointerException.
        final int i = this.getKeyPath().compareTo(sd.getKeyPath());
        return i;
    }
    
    public boolean isSameEntry(final SpeedRegistryData sd) {
        // Compares key path and value name exactly, so rows that isDuplicate treats as equal can
        // still differ here.
        return sd != null && ((this.getKey() == null && sd.getKey() == null) || (this.getKey() != null && this.getKey().equals(sd.getKey()))) && ((this.getValueName() == null && sd.getValueName() == null) || (this.getValueName() != null && this.getValueName().equals(sd.getValueName())));
    }
    
    public boolean equals(final Object o) {
        return o instanceof SpeedRegistryData && this.isSameEntry((SpeedRegistryData)o);
    }
    
    static {
        // Labels are read once when the class loads and shared by all rows.
        keyPathLabel = LocalizedStrings.getString("Designer.Customizer.SpeedRegistryData.registryKey");
        valueNameLabel = LocalizedStrings.getString("Designer.Customizer.SpeedRegistryData.valueName");
        dataTypeLabel = LocalizedStrings.getString("Designer.Customizer.SpeedRegistryData.dataType");
        dataLabel = LocalizedStrings.getString("Designer.Customizer.SpeedRegistryData.data");
        dataTypes = new String[] { "STRING", "DWORD", "BINARY" };
    }
}
