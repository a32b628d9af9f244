/*
 * Supplies bean metadata for CompareVariable: at runtime the descriptor names only the rule class,
 * and otherwise it also names a designer customizer class. Both classes are loaded by name on
 * first use and cached in static fields. The script property list is taken from CompareVariable
 * once and then reused.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.Platform;

public class CompareVariableBeanInfo extends SimpleScriptBeanInfo {
    private static String[] scriptProperties;
    public static Class compareVariableClass;
    public static Class rCompareVariableClass;

    @Override
    public BeanDescriptor getBeanDescriptor() {
        if (Platform.isRuntime()) {
            return new BeanDescriptor((CompareVariableBeanInfo.compareVariableClass == null) ? (CompareVariableBeanInfo.compareVariableClass = classForName("com.zerog.ia.installer.rules.CompareVariable")) : CompareVariableBeanInfo.compareVariableClass, null);
        }
        // Outside runtime the customizer class must be loadable, or NoClassDefFoundError is thrown
        // from here.
        return new BeanDescriptor((CompareVariableBeanInfo.compareVariableClass == null) ? (CompareVariableBeanInfo.compareVariableClass = classForName("com.zerog.ia.installer.rules.CompareVariable")) : CompareVariableBeanInfo.compareVariableClass, (CompareVariableBeanInfo.rCompareVariableClass == null) ? (CompareVariableBeanInfo.rCompareVariableClass = classForName("com.zerog.ia.designer.customizers.RCompareVariable")) : CompareVariableBeanInfo.rCompareVariableClass);
    }

    @Override
    public String[] getScriptProperties() {
        // The same array is returned on every call, so a change made by one caller is seen by all
        // later callers.
        if (CompareVariableBeanInfo.scriptProperties == null) {
            CompareVariableBeanInfo.scriptProperties = CompareVariable.getSerializableProperties();
        }
        return CompareVariableBeanInfo.scriptProperties;
    }

    public static Class classForName(final String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
