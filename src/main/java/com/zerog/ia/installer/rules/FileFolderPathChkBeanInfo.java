/*
 * Describes the FileFolderPathChk rule as a bean. getBeanDescriptor pairs the rule class with its
 * designer customizer class, loading each by name on first use and caching it in a static field.
 * getScriptProperties fetches the rule's serializable property names once and then reuses that
 * array.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.Platform;

public class FileFolderPathChkBeanInfo extends SimpleScriptBeanInfo {
    public static Class fileFolderPathChkClass;
    public static Class designerFileFolderPathChkClass;
    private static String[] scriptProperties;

    public BeanDescriptor getBeanDescriptor() {
        // When customizers are disabled the descriptor gets a null customizer, and the designer
        // class is not loaded on that path.
        return Platform.isCustomizerDisabled() ? new BeanDescriptor(fileFolderPathChkClass == null ? (fileFolderPathChkClass = loadClass("com.zerog.ia.installer.rules.FileFolderPathChk")) : fileFolderPathChkClass, null) : new BeanDescriptor(fileFolderPathChkClass == null ? (fileFolderPathChkClass = loadClass("com.zerog.ia.installer.rules.FileFolderPathChk")) : fileFolderPathChkClass, designerFileFolderPathChkClass == null ? (designerFileFolderPathChkClass = loadClass("com.zerog.ia.designer.customizers.RFileFolderPathChk")) : designerFileFolderPathChkClass);
    }

    public String[] getScriptProperties() {
        if (scriptProperties == null) {
            scriptProperties = FileFolderPathChk.getSerializableProperties();
        }
        return scriptProperties;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * conditional expressions above can call it without a try block.
     */
    public static Class loadClass(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
