/*
 * Holds one access path as a key name plus a folder value, and tells a table how to show, edit and
 * check that row. The row has a single field, labelled with a cached localized folder label and
 * edited by a FolderCellEditor in column 0. isDuplicate and isValid supply the table's row checks:
 * rows clash on a matching key or folder ignoring case, and a few reserved key names are refused.
 */
package com.zerog.ia.installer.util;

import unnamed.TableRowValidator;
import unnamed.FolderCellEditor;
import unnamed.TableRowData;
import unnamed.LocalizedStrings;

/**
 * One access path entry with a single editable folder value shown in column 0; the column argument
 * is ignored by getFieldValue and setFieldValue.
 */
public class AccessPathData implements TableRowData, TableRowValidator
{
    public String key;
    public String value;

    // Labels are looked up once and cached
    private static final String keyLabel = LocalizedStrings.getString("Designer.Util.AccessPathData.accessPathName");
    private static final String folderLabel = LocalizedStrings.getString("Designer.Customizer.folder");

    public AccessPathData(String k, String v)
    {
        key = k;
        value = v;
    }

    public AccessPathData()
    {
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public String getFieldValue(int column)
    {
        return value;
    }

    public void setFieldValue(int column, String value)
    {
        this.value = value;
    }

    public int getNumberFields()
    {
        return 1;
    }

    public String toString()
    {
        return getKey() + " : " + getFieldValue(0);
    }

    public Object getFieldEditor(int column)
    {
        // Only column 0 gets an editor, and a new FolderCellEditor is built on each call; any
        // other column gets null.
        if(column == 0)
            return new FolderCellEditor();
        else
            return null;
    }

    public String getKeyLabel()
    {
        return keyLabel;
    }

    public String getFieldLabel(int i)
    {
        return folderLabel;
    }

    public boolean isDuplicateCheckEnabled()
    {
        return true;
    }

    public boolean isFieldReadOnly(int column)
    {
        return false;
    }

    /**
     * Rows count as duplicates when their keys are the same reference or equal ignoring case;
     * otherwise their column-0 values are compared the same way. Keys "Lib" and "lib" match at
     * once, while keys "A" and "B" with values "C:\x" and "c:\X" match on value. Two null keys
     * match, but one null key falls through to the value comparison.
     */
    public boolean isDuplicate(TableRowData semantic, TableRowData semantic1)
    {
        boolean result = false;
        String key1 = semantic.getKey();
        String key2 = semantic1.getKey();
        if(key1 == key2)
            result = true;
        else
        if(key1 == null || key2 == null || !key1.equalsIgnoreCase(key2))
        {
            String value1 = semantic.getFieldValue(0);
            String value2 = semantic1.getFieldValue(0);
            if(value1 == value2)
                result = true;
            else
            if(value1 == null || value2 == null)
                result = false;
            else
                result = value1.equalsIgnoreCase(value2);
        } else
        {
            result = true;
        }
        return result;
    }

    public boolean isValidationEnabled()
    {
        return true;
    }

    public boolean isValid(TableRowData semantic)
    {
        // Refuses a null or empty key and the names IA_PROJECT_DIR, USER_HOME, IA_HOME and
        // IA_RESOURCE_DIR. The match is case sensitive, so "user_home" passes.
        if(semantic.getKey() != null && !"".equals(semantic.getKey()) && !semantic.getKey().equals("IA_PROJECT_DIR") && !semantic.getKey().equals("USER_HOME") && !semantic.getKey().equals("IA_HOME") && !semantic.getKey().equals("IA_RESOURCE_DIR"))
            return true;
        else
            return false;
    }

    /**
     * Throws NullPointerException when this key is null and obj is TableRowData; the match is case
     * sensitive, unlike canMove.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof TableRowData)
            return getKey().equals(((TableRowData)obj).getKey());
        else
            return super.equals(obj);
    }
}
