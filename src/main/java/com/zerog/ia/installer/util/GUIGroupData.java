/*
 * Stores one group of installer GUI components: a group type, a component type, a Vector of
 * component rows, a caption and an additional value whose kind varies by use. Only the caption is
 * passed through the installer variable substitutor when read. The additional value starts as
 * Integer 0. getAdditionalAsInt assumes it is still an Integer, while
 * GUIComponentData.resolveDefaultPath expects a MagicFolder. resetOrReleaseReferences forwards a
 * reset or a release to each ScriptObject in the component list.
 */
package com.zerog.ia.installer.util;

import unnamed.InstallerVariables;
import com.zerog.ia.script.AbstractScriptObject;
import com.zerog.ia.script.ScriptObject;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.LocalizedStrings;

public class GUIGroupData
    extends AbstractScriptObject
    implements Cloneable {

  public static final String labelKey = LocalizedStrings.getString(
      "Designer.Installer.GUIGroupData.label");
  public static final String defaultValueKey = LocalizedStrings.getString(
      "Designer.Installer.GUIGroupData.defaultValue");
  public static final String resultsVariableKey = LocalizedStrings.getString(
      "Designer.Installer.GUIGroupData.resultsVariable");
  private static final InstallerVariables substitutor = InstallerVariables.getInstance();
  /**
   * Localized display names for component kinds, fixed in order when the class loads.
   */
  public static final String[] componentTypes = {
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.textFieldNormal"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.label"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.wrappingLabel"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.checkbox"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.radioButton"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.popupMenu"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.list"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.directoryChooser"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.fileChooser"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.textfieldShadowed")
  };
  public static final String[] additionalTypes = {
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.textField"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.label"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.choice"),
      LocalizedStrings.getString("Designer.Installer.GUIGroupData.fileChooser")
  };

  /**
   * Static method to report on the serializable
   * properties of this object.
   */
  public static String[] getSerializableProperties() {
    // groupType, componentType and additional are saved with the object, but only caption and
    // components are shown for editing.
    return new String[] {
        "groupType", "componentType", "components", "caption", "additional"};
  }

  /**
   * Reports which properties need to be
   * presented to the user in the designer UI.
   */
  public String[] getExternalizedProperties() {
    return new String[] {
        "caption", "components"};
  }

  public GUIGroupData() {
  }

  public int groupType;
  public int componentType;
  public Vector components;
  public String caption;
  /**
   * Starts as an Integer so that getAdditionalAsInt works before any setAdditional call.
   */
  public Object additional = new Integer(0);

  public int getGroupType() {
    return groupType;
  }

  public void setGroupType(int groupType) {
    this.groupType = groupType;
  }

  public int getComponentType() {
    return componentType;
  }

  public void setComponentType(int componentType) {
    this.componentType = componentType;
  }

  public Vector getComponents() {
    return components;
  }

  /**
   * A null component list does nothing. Every element must be a ScriptObject, or the cast throws
   * partway through the walk.
   */
  public void resetOrReleaseReferences(int Reset0Release1) {
    if (components != null) {
      Enumeration e = components.elements();
      while (e.hasMoreElements()) {
        ScriptObject comp = (ScriptObject) e.nextElement();

        // Only the value 0 resets; any other number, not just 1, releases.
        if (Reset0Release1 == 0) {
          comp.resetReferenceID();
        }
        else {
          comp.releaseReferenceID();
        }
      }
    }
  }

  public void setComponents(Vector components) {
    this.components = components;
  }

  public String getCaption() {
    return substitutor.substitute(caption);
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public Object getAdditional() {
    return additional;
  }

  public int getAdditionalAsInt() {
    // Throws ClassCastException once additional holds anything other than an Integer, such as a
    // MagicFolder.
    return ( (Integer) getAdditional()).intValue();
  }

  public void setAdditional(Object o) {
    this.additional = o;
  }
}
