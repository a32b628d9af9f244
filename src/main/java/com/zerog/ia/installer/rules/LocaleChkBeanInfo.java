/*
 * Bean description for LocaleChk. getBeanDescriptor pairs the rule class with its designer
 * customizer, loading each by name once and caching it statically. getScriptProperties fetches the
 * saved property names on the first call and reuses them.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.Platform;

public class LocaleChkBeanInfo extends SimpleScriptBeanInfo {
    public static Class localeChkClass;
    public static Class designerLocaleChkClass;
    private static String[] scriptProperties;

    public BeanDescriptor getBeanDescriptor() {
        // When customizers are disabled the descriptor has a null customizer, and the designer
        // class is left unloaded.
        return Platform.isCustomizerDisabled() ? new BeanDescriptor(LocaleChkBeanInfo.localeChkClass == null ? (LocaleChkBeanInfo.localeChkClass = loadClass("com.zerog.ia.installer.rules.LocaleChk")) : LocaleChkBeanInfo.localeChkClass, null) : new BeanDescriptor(LocaleChkBeanInfo.localeChkClass == null ? (LocaleChkBeanInfo.localeChkClass = loadClass("com.zerog.ia.installer.rules.LocaleChk")) : LocaleChkBeanInfo.localeChkClass, LocaleChkBeanInfo.designerLocaleChkClass == null ? (LocaleChkBeanInfo.designerLocaleChkClass = loadClass("com.zerog.ia.designer.customizers.RLocaleChk")) : LocaleChkBeanInfo.designerLocaleChkClass);
    }

    /**
     * The static cache means every instance shares the array fetched on the first call.
     */
    public String[] getScriptProperties() {
        if (LocaleChkBeanInfo.scriptProperties == null) {
            LocaleChkBeanInfo.scriptProperties = LocaleChk.getSerializableProperties();
        }
        return LocaleChkBeanInfo.scriptProperties;
    }

    /**
     * Rethrows a missing class as an unchecked NoClassDefFoundError.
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
