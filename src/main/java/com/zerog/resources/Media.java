/*
 * Holds one medium's name and byte size and exposes them as a two-column table row. Index 0 is the
 * name and index 1 the size as decimal text, read through getFieldValue and written through
 * setFieldValue, with column labels taken from localized strings. Rows keep no key.
 */
package com.zerog.resources;

import com.zerog.ia.script.AbstractScriptObject;

import unnamed.TableRowData;
import unnamed.LocalizedStrings;

public class Media
extends AbstractScriptObject
implements TableRowData {
    private String name = null;
    private long size;

    public Media() {
        // The default size is 681574400 bytes, which Medias.getSizeLabel shows as 681574400 /
        // 1048576 = 650 MB.
        this.size = 681574400L;
    }

    public Media(String string, long l) {
        this.size = 681574400L;
        this.name = string;
        this.size = l;
    }

    public static String[] getPropertyNames() {
        String [] names = new String[]{"name", "size"};
        return names;
    }

    public void setName(String string) {
        this.name = string;
    }

    public String getName() {
        return this.name;
    }

    public void setSize(long l) {
        this.size = l;
    }

    public long getSize() {
        return this.size;
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("      Media:\n");
        stringBuffer.append(new StringBuffer().append("         name: ").append(this.name).append("\n").toString());
        stringBuffer.append(new StringBuffer().append("         size: ").append(this.size).append("\n").toString());
        stringBuffer.append("      :Media");
        return stringBuffer.toString();
    }

    public Object getFieldEditor(int n) {
        return null;
    }

    /**
     * getKey always returns null and setKey discards its argument, so no key survives an edit.
     */
    public String getKey() {
        return null;
    }

    public void setKey(String string) {
    }

    /**
     * Index 1 gives the size as decimal text, such as "681574400"; any index other than 0 or 1
     * throws a RuntimeException.
     */
    public String getFieldValue(int n) {
        if (n == 0) {
            return this.getName();
        }
        if (n == 1) {
            Long l = new Long(this.getSize());
            return l.toString();
        }
        throw new RuntimeException(new StringBuffer().append("Requested get data for field index out of bounds").append(n).toString());
    }

    /**
     * A size that does not parse as a decimal long is reported on standard error and the old size
     * stays; an index outside 0 and 1 throws.
     */
    public void setFieldValue(int n, String string) {
        if (n == 0) {
            this.setName(string);
        } else if (n == 1) {
            try {
                long l = Long.valueOf(string);
                this.setSize(l);
            }
            catch (NumberFormatException numberFormatException) {
                System.err.println("Entered invalid number");
            }
        } else {
            throw new RuntimeException(new StringBuffer().append("Requested set data for field index out of bounds").append(n).toString());
        }
    }

    public int getNumberFields() {
        return 2;
    }

    public String getKeyLabel() {
        return LocalizedStrings.getString("Designer.Resources.Media.mediaNumber");
    }

    public String getFieldLabel(int n) {
        if (n == 0) {
            return LocalizedStrings.getString("Designer.Resources.Media.mediaName");
        }
        if (n == 1) {
            return LocalizedStrings.getString("Designer.Resources.Media.mediaSize");
        }
        throw new RuntimeException(new StringBuffer().append("Requested label for field index out of bounds").append(n).toString());
    }

    /**
     * Only index -1 reports read-only; the name and size fields, like any other index, are
     * editable.
     */
    public boolean isFieldReadOnly(int n) {
        if (n == -1) {
            return true;
        }
        return false;
    }
}
