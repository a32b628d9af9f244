/*
 * Represents one name/value pair, with an optional comment, both as a script object and as a
 * one-field table row. Setters store raw text, while getKey, getPropertyValue, getFieldValue and
 * toString pass it through the shared InstallerVariables substitutor, so reads can differ from
 * what was stored. Only the value and the name are listed for serialization, so the comment is not
 * among them.
 */
package com.zerog.ia.installer.util;

import unnamed.InstallerVariables;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.script.AbstractScriptObject;

import unnamed.LocalizedStrings;
import unnamed.TableRowData;

public class PropertyData extends AbstractScriptObject implements Cloneable, TableRowData
{
    public String propertyName;
    public String propertyValue;
    public String propertyComment;
    /**
     * Assigned once at class initialization and shared by all instances.
     */
    private static InstallerVariables substitutor;
    
    public static String[] getSerializableProperties() {
        return new String[] { "propertyValue", "propertyName" };
    }
    
    public String[] getExternalizedProperties() {
        return new String[] { "propertyValue", "propertyName" };
    }
    
    public PropertyData() {
        // Empty name and value with a null comment.
        this("", "");
    }
    
    public PropertyData(final String propertyName, final String propertyValue, final String propertyComment) {
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
        this.propertyComment = propertyComment;
    }
    
    public PropertyData(final String propertyName, final String propertyValue) {
        this(propertyName, propertyValue, null);
    }
    
    /**
     * Builds new String copies, so a null name or value makes new String throw
     * NullPointerException; only the comment may be null.
     */
    public synchronized Object clone() {
        return new PropertyData(new String(this.propertyName), new String(this.propertyValue), (this.propertyComment == null) ? null : new String(this.propertyComment));
    }
    
    /**
     * Ignores the installer; this row needs no reference to it.
     */
    public void setInstaller(final Installer installer) {
    }
    
    public void setPropertyName(final String propertyName) {
        this.propertyName = propertyName;
    }
    
    /**
     * Unlike getKey, this returns the raw name without substitution.
     */
    public String getPropertyName() {
        return this.propertyName;
    }
    
    public void setPropertyValue(final String propertyValue) {
        this.propertyValue = propertyValue;
    }
    
    public String getPropertyValue() {
        // Returns the substituted value, not necessarily the text given to setPropertyValue.
        return PropertyData.substitutor.substitute(this.propertyValue);
    }
    
    public void setPropertyComment(final String propertyComment) {
        this.propertyComment = propertyComment;
    }
    
    public String getPropertyComment() {
        return this.propertyComment;
    }
    
    public String getKey() {
        return PropertyData.substitutor.substitute(this.propertyName);
    }
    
    public void setKey(final String key) {
        this.propertyName = key;
    }
    
    /**
     * The column is ignored because the row has only one field.
     */
    public String getFieldValue(final int column) {
        return PropertyData.substitutor.substitute(this.propertyValue);
    }
    
    public void setFieldValue(final int column, final String value) {
        this.propertyValue = value;
    }
    
    public int getNumberFields() {
        return 1;
    }
    
    public String getKeyLabel() {
        return LocalizedStrings.getString("Designer.Customizer.variableName");
    }
    
    public String getFieldLabel(final int column) {
        return LocalizedStrings.getString("Designer.Customizer.value");
    }
    
    public Object getFieldEditor(final int column) {
        return null;
    }
    
    public boolean isFieldReadOnly(final int column) {
        return false;
    }
    
    public String toString() {
        return String.valueOf(this.getKey()) + " : " + this.getFieldValue(0);
    }
    
    static {
        PropertyData.substitutor = InstallerVariables.getInstance();
    }
}
