/*
 * Describes the Medias bean to the script bean-info base class: a bean descriptor for the Medias
 * class, and the script property list taken from Medias.getPropertyNames, each resolved lazily.
 */
package com.zerog.resources;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

public class MediasBeanInfo
extends SimpleScriptBeanInfo {
    private static String[] scriptProperties = null;
    public static Class class$com$zerog$resources$Medias;

    public BeanDescriptor getBeanDescriptor() {
        // Looks up the Medias class by name only on the first call and reuses the stored Class
        // after that.
        class$com$zerog$resources$Medias = class$com$zerog$resources$Medias != null ? class$com$zerog$resources$Medias : MediasBeanInfo.class$("com.zerog.resources.Medias");
        BeanDescriptor beanDescriptor = new BeanDescriptor(class$com$zerog$resources$Medias, null);
        return beanDescriptor;
    }

    public String[] getScriptProperties() {
        if (scriptProperties == null) {
            scriptProperties = Medias.getPropertyNames();
        }
        return scriptProperties;
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no
     * checked-exception handling.
     */
    public static Class class$(String string) {
        try {
            Class clazz = Class.forName(string);
            return clazz;
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
