/*
 * Holds one row of a designer table describing a component in a GUI group: a label, a default
 * selection value and the name of the variable that receives the result. The table interfaces
 * address columns by index: -1 is the label, 0 the default value and 1 the variable name.
 * getFieldEditor builds the column-0 combo box and keeps it in the transient component field.
 * browseSelectionValue later uses that field to find the owner frame for a dialog it loads by
 * reflection. Label and default value are stored raw and run through the installer variable
 * substitutor on every read.
 */
package com.zerog.ia.installer.util;

import unnamed.InstallerVariables;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;
import com.zerog.ia.script.AbstractScriptObject;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import javax.swing.DefaultCellEditor;

import unnamed.WindowUtil;
import unnamed.Platform;
import unnamed.TableRowValidator;
import unnamed.StyledComboBox;
import unnamed.TableRowData;
import unnamed.LocalizedStrings;

public class GUIComponentData extends AbstractScriptObject implements TableRowData, TableRowValidator, Cloneable {

  /**
   * These display strings are looked up once, when the class loads. selectedKey, notSelectedKey
   * and variableBasedKey are the three entries of the column-0 editor, and they are also compared
   * against the stored default value.
   */
  public static final String labelKey = LocalizedStrings.getString("Designer.Installer.GUIGroupData.label");
  public static final String defaultValueKey = LocalizedStrings.getString("Designer.Installer.GUIGroupData.defaultSelectionValue");
  public static final String resultsVariableKey = LocalizedStrings.getString("Designer.Installer.GUIGroupData.resultsVariable");
  public static final String selectedKey = LocalizedStrings.getString("Designer.Installer.GUIGroupData.selected");
  public static final String notSelectedKey = LocalizedStrings.getString("Designer.Installer.GUIGroupData.notSelected");
  public static final String variableBasedKey = LocalizedStrings.getString("Designer.Installer.GUIGroupData.variableBased");
  private static final InstallerVariables substitutor = InstallerVariables.getInstance();
  public String label = "";
  public String defaultValue = "";
  /**
   * The constructor always overwrites this initial value with a numbered name.
   */
  public String variableName = "$USER_INPUT_RESULT_0$";
  /**
   * Shared by every instance and only ever incremented, by each constructor call; nothing in this
   * class resets it.
   */
  private static int instanceCounter = 0;
  private static final String enterVariableMessage = LocalizedStrings.getString("Designer.Installer.GUIComponentData.enterIAVariable");
  /**
   * Stays null until getFieldEditor(0) runs, and each later call replaces it; being transient, it
   * is not part of the serialized state.
   */
  private transient Object component = null;

  /**
   * Static method to report on the serializable
   * properties of this object.
   */
  public static String[] getSerializableProperties() {
    return new String[]{
        "label", "defaultValue", "variableName"};
  }

  /**
   * Reports which properties need to be
   * presented to the user in the designer UI.
   */
  public String[] getExternalizedProperties() {
    return new String[]{
        "label", "defaultValue"};
  }

  public GUIComponentData() {
    // Numbers result variables by construction order: the first instance gets
    // $USER_INPUT_RESULT_0$, the next $USER_INPUT_RESULT_1$, and so on.
    variableName = new StringBuffer().append("$USER_INPUT_RESULT_").append(instanceCounter).append("$").
        toString();
    instanceCounter++;
  }

  public String getLabel() {
    // Substitution happens on every read, so a label containing installer variables comes back
    // expanded while the field keeps the raw text.
    return substitutor.substitute(label);
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getDefaultValue() {
    return substitutor.substitute(defaultValue);
  }

  /**
   * The group's additional value must be a MagicFolder, or the cast throws ClassCastException;
   * GUIGroupData starts it as an Integer. Example: folder path /opt/app and default value data
   * give /opt/app, the separator, then data, before normalizePath.
   */
  public String resolveDefaultPath(GUIGroupData group) {
    MagicFolder additional = (MagicFolder)
        group.getAdditional();
    return Platform.normalizePath(new StringBuffer().
                        append(additional.getPath()).
                        append(File.separator).
                        append(getDefaultValue()).
                        toString());
  }

  public boolean isSelected() {
    // Compares against the selected text in the fallback locale, not against selectedKey; the
    // literal true in any letter case also counts as selected, and every other value gives false.
    if (getDefaultValue().equals(LocalizedStrings.getString("Designer.Installer.GUIGroupData.selected",
                                                  LocalizedStrings.getFallbackLocale())) ||
        "true".equalsIgnoreCase(getDefaultValue())) {
      return true;
    }
    else {
      return false;
    }
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public String getVariableName() {
    return variableName;
  }

  public void setVariableName(String variableName) {
    this.variableName = variableName;
  }

  /**
   * Only indexes -1, 0 and 1 change anything. Picking the variable-based entry in column 0 opens
   * the browse dialog instead of storing that entry, and a null result, which the dialog returns
   * on failure, leaves the old default in place.
   */
  public void setFieldValue(int index, String value) {
    switch (index) {
      case -1: //label
        setLabel(value);
        break;

      case 0: //default value
        if (variableBasedKey.equals(value)) {
          value = browseSelectionValue();
        }
        if (value != null) {
          setDefaultValue(value);
        }
        break;

      case 1: //variable name
        setVariableName(value);
        break;
    }
  }

  /**
   * Any failure here, from a missing dialog class to a reflection error, is caught, printed with
   * its stack trace, and turned into a null return.
   */
  public String browseSelectionValue() {
    try {
      String defaultVar = getDefaultValue();
      // A blank default, or one of the fixed selected or not-selected choices, is not a variable
      // name, so the dialog is prefilled with $COMPONENT_SELECTION_VAR$ instead.
      if ( (defaultVar == null) || (defaultVar.trim().equals("")) ||
          (defaultVar.equals(GUIComponentData.notSelectedKey)) ||
          (defaultVar.equals(selectedKey))) {
        defaultVar = "$COMPONENT_SELECTION_VAR$"; //suggest IA-style defaultvar
      }
      Class dialogClass = Class.forName("com.zerog.ia.designer.gui.DialogAddToList");
      // Looks up a (Frame, String, String) constructor; frameClass and stringClass are filled on
      // first use and reused after that.
      Constructor c = dialogClass.getConstructor(new Class[]{
          (frameClass == null ? (frameClass = classForName("java.awt.Frame")) : frameClass),
          (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass),
          (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)
      });

      Method m = dialogClass.getMethod("setTextField", new Class[]{
                                    (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)
      });
      Method m2 = dialogClass.getMethod("getText", new Class[]{});
      Method m3 = dialogClass.getMethod("setVisible", new Class[]{
                                    Boolean.TYPE});
      Object dialog = c.newInstance(new Object[]{
          WindowUtil.getFrame( (Component) component),
          LocalizedStrings.getString("Installer.variableNameForComponent"),
          enterVariableMessage});
      m.invoke(dialog, new Object[]{
               defaultVar});
      m3.invoke(dialog, new Object[]{
                new Boolean(true)});
      // Read right after setVisible(true) returns; a null or blank answer falls back to the
      // suggested name, so a successful call never returns a blank string.
      String s = (String) m2.invoke(dialog, null);
      if (s == null ||
          s.trim().equals("")) {
        s = defaultVar; //just keep the user's current one
      }
      return s;
    }
    catch (Throwable t) {
      System.err.println("Please report the following to IA Engineering:");
      System.err.
          println(
          "   Note: if you are seeing this during install, nothing was affected!");
      t.printStackTrace();
    }
    return null;
  }

  /**
   * Reading column 0 can change the object: an empty default is replaced in the field by
   * notSelectedKey. A fresh instance therefore returns notSelectedKey and keeps it stored. Unknown
   * indexes return null.
   */
  public String getFieldValue(int index) {
    String result = null;

    switch (index) {
      case -1: //label
        result = getLabel();
        break;

      case 0: //default value
        result = getDefaultValue();
        if ("".equals(result)) {
          setDefaultValue(notSelectedKey);
          result = getDefaultValue();
        }
        break;

      case 1: //variable name
        result = getVariableName();
        break;
    }

    return result;
  }

  /**
   * Returns the header text for each column index, or null for an index outside -1 to 1.
   */
  public String getFieldLabel(int index) {
    String result = null;

    switch (index) {
      case -1: //label
        result = labelKey;
        break;

      case 0: //default value
        result = defaultValueKey;
        break;

      case 1: //variable name
        result = resultsVariableKey;
        break;
    }
    return result;
  }

  public int getNumberFields() {
    return 2;
  }

  /**
   * Only column 0 gets an editor, and each call builds a fresh combo box; other columns get null.
   */
  public Object getFieldEditor(final int col) {
    try {
      switch (col) {
        case 0:
          component = new StyledComboBox();
          ( (StyledComboBox) component).addItem(selectedKey);
          ( (StyledComboBox) component).addItem(notSelectedKey);
          ( (StyledComboBox) component).addItem(variableBasedKey);
          return new DefaultCellEditor( ( (StyledComboBox) component));
      }
    }
    catch (Throwable t) {
      System.err.println("Please report the following to IA Engineering:");
      System.err.
          println(
          "   Note: if you are seeing this during install, nothing was affected!");
      t.printStackTrace();
    }
    return null;
  }

  public void setKey(String key) {
    setLabel(key);
  }

  public String getKey() {
    return getLabel();
  }

  public String getKeyLabel() {
    return labelKey;
  }

  /**
       * The below methods are for TableRowValidator.
   */
  public boolean isValidationEnabled() {
    return true;
  }

  public boolean isValid(TableRowData d) {
    // The row must be a GUIComponentData, or the cast throws. It is valid only when its variable
    // name has non-whitespace text.
    String testMe = ( (GUIComponentData) d).getVariableName();
    if (testMe == null ||
        testMe.trim().equals("")) {
      return false;
    }
    else {
      return true;
    }
  }

  public boolean isDuplicateCheckEnabled() {
    return true;
  }

  public boolean isDuplicate(TableRowData testAgainst, TableRowData testMe) {
    String test1VarName = ( (GUIComponentData) testAgainst).getVariableName();
    String test2VarName = ( (GUIComponentData) testMe).getVariableName();
    // Names are compared after trimming on both sides, so " $A$ " and "$A$" count as duplicates.
    if (test1VarName != null &&
        test1VarName.trim().equals(test2VarName.
                                   trim())) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean equals(Object o) {
    boolean result = false;
    if (o instanceof GUIComponentData) {
      GUIComponentData guiCD = (GUIComponentData) o;
      // Compares the substituted label returned by getKey, together with the variable name.
      result = (this.getKey().equals(guiCD.getKey()) &&
                this.getVariableName().equals(guiCD.getVariableName()));
    }

    return result;
  }

  public boolean isFieldReadOnly(int a) {
    return false;
  }

  /**
   * Class caches filled lazily by browseSelectionValue; they stay null until that method first
   * runs.
   */
  public static Class frameClass;
  public static Class stringClass;

  //loads a class by name, turning a missing class into an error
  public static Class classForName(final String name) {
    try {
      // ClassNotFoundException becomes NoClassDefFoundError, an unchecked Error that
      // browseSelectionValue's catch of Throwable still handles.
      return Class.forName(name);
    }
    catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
