/*
 * Serves as a base BeanInfo that finds its bean class by cutting "BeanInfo" and what follows from
 * its own class name, then builds property descriptors for the names a subclass returns from
 * getScriptProperties. The descriptor array is built on the first call and cached.
 */
package com.zerog.ia.installer.util;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public abstract class SimpleScriptBeanInfo extends SimpleBeanInfo
{
    public PropertyDescriptor[] propertyDescriptors;
    public String beanInfoPostFix;
    
    public SimpleScriptBeanInfo() {
        this.propertyDescriptors = null;
        this.beanInfoPostFix = "BeanInfo";
    }
    
    public String[] getScriptProperties() {
        return null;
    }
    
    public Class getBeanClass() {
        // Example: com.x.FooBeanInfo gives com.x.Foo. A name without the suffix makes indexOf
        // return -1, so substring throws; that is caught, printed and the method returns null.
        final String name = this.getClass().getName();
        Class bc = null;
        try {
            bc = Class.forName(name.substring(0, name.indexOf(this.beanInfoPostFix)));
        }
        catch (Throwable t) {
            t.printStackTrace();
            bc = null;
        }
        return bc;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        // When getScriptProperties returns null, nothing is cached, so each call retries and
        // returns null.
        if (this.propertyDescriptors == null) {
            int i = 0;
            final Class bc = this.getBeanClass();
            final String[] publicProperties = this.getScriptProperties();
            if (publicProperties != null) {
                final PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[publicProperties.length];
                this.propertyDescriptors = propertyDescriptors;
                // i and pdI advance together. A property the bean class does not expose only
                // prints a warning and leaves a null slot in the array.
                for (int pdI = 0; i < publicProperties.length; ++i, ++pdI) {
                    try {
                        this.propertyDescriptors[pdI] = new PropertyDescriptor(publicProperties[i], bc);
                    }
                    catch (IntrospectionException e) {
                        System.err.println(new StringBuffer().append("*** ").append(e.getMessage()).append(" in ").append(bc).toString());
                        System.err.println(new StringBuffer().append("    publicProperties[").append(i).append("] = ").append(publicProperties[i]).toString());
                        System.err.println("    Warning. Non-fatal. Continuing.");
                    }
                }
            }
        }
        return this.propertyDescriptors;
    }
}
