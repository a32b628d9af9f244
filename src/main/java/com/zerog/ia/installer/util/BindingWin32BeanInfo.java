package com.zerog.ia.installer.util;

/**
 * The script properties of BindingWin32: the ones its getSerializableProperties() names (the script
 * writer and reader use these instead of every get/set pair).
 */
public class BindingWin32BeanInfo extends SimpleScriptBeanInfo {
    public String[] getScriptProperties() {
        // Names the properties scripts write and read for BindingWin32.
        return BindingWin32.getSerializableProperties();
    }
}
