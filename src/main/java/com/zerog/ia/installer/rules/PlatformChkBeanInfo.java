/*
 * Bean description for PlatformChk. getBeanDescriptor pairs the rule class with its designer
 * customizer, loading each class by name the first time and holding it in a static field.
 * getScriptProperties fetches the rule's saved property names once and returns the cached array
 * afterwards.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.Platform;

public class PlatformChkBeanInfo extends SimpleScriptBeanInfo {
    public static Class platformChkClass;
    public static Class designerPlatformChkClass;
    private static String[] scriptProperties;

    public BeanDescriptor getBeanDescriptor() {
        // If customizers are disabled the descriptor carries a null customizer, so the designer
        // class is not loaded.
        return Platform.isCustomizerDisabled() ? new BeanDescriptor(PlatformChkBeanInfo.platformChkClass == null ? (PlatformChkBeanInfo.platformChkClass = loadClass("com.zerog.ia.installer.rules.PlatformChk")) : PlatformChkBeanInfo.platformChkClass, null) : new BeanDescriptor(PlatformChkBeanInfo.platformChkClass == null ? (PlatformChkBeanInfo.platformChkClass = loadClass("com.zerog.ia.installer.rules.PlatformChk")) : PlatformChkBeanInfo.platformChkClass, PlatformChkBeanInfo.designerPlatformChkClass == null ? (PlatformChkBeanInfo.designerPlatformChkClass = loadClass("com.zerog.ia.designer.customizers.RPlatformChk")) : PlatformChkBeanInfo.designerPlatformChkClass);
    }

    /**
     * The cache is static, so every instance of this BeanInfo returns the array fetched on the
     * first call.
     */
    public String[] getScriptProperties() {
        if (PlatformChkBeanInfo.scriptProperties == null) {
            PlatformChkBeanInfo.scriptProperties = PlatformChk.getSerializableProperties();
        }
        return PlatformChkBeanInfo.scriptProperties;
    }

    /**
     * Rethrows a missing class as an unchecked NoClassDefFoundError, letting the expressions above
     * call it without a try block.
     */
    public static Class loadClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
