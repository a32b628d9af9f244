/*
 * Describes FileChk as a JavaBean for the designer. The bean descriptor pairs FileChk with the
 * RFileChk customizer, or with none when Platform reports customizers disabled. Both Class objects
 * are resolved by name on first use and cached in static fields. The script properties are
 * FileChk's serializable property list, cached after the first call.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.Platform;

public class FileChkBeanInfo extends SimpleScriptBeanInfo {
    private static String[] scriptProperties;
    public static Class fileChkClass;
    public static Class rFileChkClass;
    
    public BeanDescriptor getBeanDescriptor() {
        if (Platform.isCustomizerDisabled()) {
            return new BeanDescriptor(FileChkBeanInfo.fileChkClass = (FileChkBeanInfo.fileChkClass == null ? (FileChkBeanInfo.fileChkClass=classForName("com.zerog.ia.installer.rules.FileChk")) : FileChkBeanInfo.fileChkClass), (Class)null);
        }
        return new BeanDescriptor(FileChkBeanInfo.fileChkClass = (FileChkBeanInfo.fileChkClass == null ? (FileChkBeanInfo.fileChkClass=classForName("com.zerog.ia.installer.rules.FileChk")) : FileChkBeanInfo.fileChkClass), FileChkBeanInfo.rFileChkClass = (FileChkBeanInfo.rFileChkClass == null ? (FileChkBeanInfo.rFileChkClass=classForName("com.zerog.ia.designer.customizers.RFileChk")) : FileChkBeanInfo.rFileChkClass));
    }
    
    /**
     * The array from FileChk is fetched once; every later caller gets that same array.
     */
    public String[] getScriptProperties() {
        if (FileChkBeanInfo.scriptProperties == null) {
            FileChkBeanInfo.scriptProperties = FileChk.getSerializableProperties();
        }
        return FileChkBeanInfo.scriptProperties;
    }
    
    public static Class classForName(final String s) {
        Class c;
        try {
            c = Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return c;
    }
}
