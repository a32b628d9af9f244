package com.zerog.ia.installer.util;

/**
 * The script properties of GUIComponentData: the ones its getSerializableProperties() names (the script
 * writer and reader use these instead of every get/set pair).
 */
public class GUIComponentDataBeanInfo extends SimpleScriptBeanInfo {
    public String[] getScriptProperties() {
        // Names the properties scripts write and read for GUIComponentData.
        return GUIComponentData.getSerializableProperties();
    }
}
