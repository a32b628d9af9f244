/*
 * A PropertyData row edited in a two-column customizer table, where field 0 is the value and field
 * 1 is the comment. The value is shown after variable substitution but stored raw, so editing
 * keeps any $...$ references intact.
 */
package com.zerog.ia.installer.util;

import unnamed.TextCellEditor;
import unnamed.LocalizedStrings;

public class LAXPropertyData extends PropertyData {

	private static VariableManager variableManager = VariableManager
			.getInstance();

	public LAXPropertyData() {
	}

	public LAXPropertyData(String key, String value, String comment) {
		super(key, value, comment);
	}

	public static String[] getSerializableProperties() {
		return new String[] { "propertyValue", "propertyName",
				"propertyComment" };
	}

	/**
	 * Any index other than 0 is treated as the comment column.
	 */
	public String getFieldValue(int i) {
		if (i == 0) {
			return variableManager.substitute(propertyValue);
		} else {
			return getPropertyComment();
		}
	}

	public Object getFieldEditor(int i) {
		// Only the comment column gets a text cell editor; the value column gets null.
		if (i == 1) {
			return new TextCellEditor();
		}
		return null;
	}

	public void setFieldValue(int i, String value) {
		if (i == 0) {
			propertyValue = value;
		} else {
			setPropertyComment(value);
		}
	}

	public int getNumberFields() {
		return 2;
	}

	public String getKeyLabel() {
		return LocalizedStrings.getString("Designer.Customizer.property");
	}

	public String getFieldLabel(int i) {
		if (i == 0) {
			return LocalizedStrings.getString("Designer.Customizer.value");
		} else {
			return LocalizedStrings.getString("Designer.Util.LAXPopertyData.comment");
		}
	}

	/**
	 * Formats as "key : substituted value : comment".
	 */
	public String toString() {
		return getKey() + " : " + getFieldValue(0) + " : " + getFieldValue(1);
	}

}
