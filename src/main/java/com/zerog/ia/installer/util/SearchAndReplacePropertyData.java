/*
 * Reuses the PropertyData name/value row and only relabels its key column as the text to search
 * for and its value column as the replacement.
 */
package com.zerog.ia.installer.util;

import unnamed.LocalizedStrings;

public class SearchAndReplacePropertyData extends PropertyData
{
    public String getKeyLabel()
    {
        return LocalizedStrings.getString("Designer.Customizer.SearchAndReplacePropertyData.searchFor");
    }
    
    public String getFieldLabel(final int column)
    {
        return LocalizedStrings.getString("Designer.Customizer.SearchAndReplacePropertyData.replaceWith");
    }
}
