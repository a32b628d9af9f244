/*
 * Bean description for FileModificationCheck. getBeanDescriptor ties the rule class to its
 * designer customizer, loading each class by name the first time and keeping it in a static field.
 * getScriptProperties fetches the rule's saved property names once and returns that same array
 * afterwards.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.Platform;

public class FileModificationCheckBeanInfo extends SimpleScriptBeanInfo {
    public static Class fileModificationCheckClass;
    public static Class designerFileModificationCheckClass;
    private static String[] scriptProperties;

    public BeanDescriptor getBeanDescriptor() {
        // With customizers disabled the descriptor carries a null customizer, and the designer
        // class is never loaded.
        return Platform.isCustomizerDisabled() ? new BeanDescriptor(FileModificationCheckBeanInfo.fileModificationCheckClass == null ? (FileModificationCheckBeanInfo.fileModificationCheckClass = loadClass("com.zerog.ia.installer.rules.FileModificationCheck")) : FileModificationCheckBeanInfo.fileModificationCheckClass, null) : new BeanDescriptor(FileModificationCheckBeanInfo.fileModificationCheckClass == null ? (FileModificationCheckBeanInfo.fileModificationCheckClass = loadClass("com.zerog.ia.installer.rules.FileModificationCheck")) : FileModificationCheckBeanInfo.fileModificationCheckClass, FileModificationCheckBeanInfo.designerFileModificationCheckClass == null ? (FileModificationCheckBeanInfo.designerFileModificationCheckClass = loadClass("com.zerog.ia.designer.customizers.RFileModificationCheck")) : FileModificationCheckBeanInfo.designerFileModificationCheckClass);
    }

    /**
     * The cache is static, so every instance of this BeanInfo returns the one array obtained on
     * the first call.
     */
    public String[] getScriptProperties() {
        if (FileModificationCheckBeanInfo.scriptProperties == null) {
            FileModificationCheckBeanInfo.scriptProperties = FileModificationCheck.getSerializableProperties();
        }
        return FileModificationCheckBeanInfo.scriptProperties;
    }

    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * conditional expressions above can call it without a try block.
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
