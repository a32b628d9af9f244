/*
 * Supplies the script property names for FileAction beans and lists the context and resource
 * classes tied to that action, loading each class by name once and caching it in a static field.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.util.Vector;

/**
 * FileActionBeanInfo provides the script properties of the
 * FileAction.
 */
public class FileActionBeanInfo extends SimpleScriptBeanInfo {

    public static Class fileActionContextClass;
    public static Class fileActionResourceClass;

    public static Class zipFileActionResourceClass;
    
    private static String[] scriptProperties;

    /**
     * The first call copies FileAction's serializable property names into the static cache, and
     * every later call returns that same array.
     */
    public String[] getScriptProperties() {
        if (FileActionBeanInfo.scriptProperties == null) {
            scriptProperties = FileAction.getSerializableProperties();
        }
        return scriptProperties;
    }

    public static Vector getActionAndPanelClassResources() {
        Vector v = new Vector();
        // The order is fixed: context, then file resource, then zip file resource.
        v.addElement(fileActionContextClass == null ?
                (fileActionContextClass = FileActionBeanInfo.loadClass("com.zerog.ia.installer.context.FileActionContext")) : fileActionContextClass);
        v.addElement(fileActionResourceClass == null ?
                (fileActionResourceClass = FileActionBeanInfo.loadClass("com.zerog.ia.installer.context.FileActionResource")) : fileActionResourceClass);
        v.addElement(zipFileActionResourceClass == null ?
                (zipFileActionResourceClass = FileActionBeanInfo.loadClass("com.zerog.ia.installer.context.ZipFileActionResource")) : zipFileActionResourceClass);
        return v;
    }

    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // A missing class becomes a NoClassDefFoundError, an unchecked error, so callers
            // declare nothing.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
