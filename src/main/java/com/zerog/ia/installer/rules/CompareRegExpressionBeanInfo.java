/*
 * Supplies the bean metadata for CompareRegExpression. At runtime the descriptor names only the
 * rule class; otherwise it also names a designer customizer class. Both classes are loaded by name
 * on first use and cached in static fields.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.Platform;

public class CompareRegExpressionBeanInfo extends SimpleScriptBeanInfo {
    private static String[] scriptProperties;
    public static Class compareRegExpressionClass;
    public static Class rCompareRegExpressionClass;

    @Override
    public BeanDescriptor getBeanDescriptor() {
        // The customizer class is left out at runtime, so it is never loaded there.
        if (Platform.isRuntime()) {
            return new BeanDescriptor((CompareRegExpressionBeanInfo.compareRegExpressionClass == null) ? (CompareRegExpressionBeanInfo.compareRegExpressionClass = classForName("com.zerog.ia.installer.rules.CompareRegExpression")) : CompareRegExpressionBeanInfo.compareRegExpressionClass, null);
        }
        return new BeanDescriptor((CompareRegExpressionBeanInfo.compareRegExpressionClass == null) ? (CompareRegExpressionBeanInfo.compareRegExpressionClass = classForName("com.zerog.ia.installer.rules.CompareRegExpression")) : CompareRegExpressionBeanInfo.compareRegExpressionClass, (CompareRegExpressionBeanInfo.rCompareRegExpressionClass == null) ? (CompareRegExpressionBeanInfo.rCompareRegExpressionClass = classForName("com.zerog.ia.designer.customizers.RCompareRegExpression")) : CompareRegExpressionBeanInfo.rCompareRegExpressionClass);
    }

    @Override
    public String[] getScriptProperties() {
        // Computed once and then shared; it mirrors
        // CompareRegExpression.getSerializableProperties, including positive.
        if (CompareRegExpressionBeanInfo.scriptProperties == null) {
            CompareRegExpressionBeanInfo.scriptProperties = CompareRegExpression.getSerializableProperties();
        }
        return CompareRegExpressionBeanInfo.scriptProperties;
    }

    /**
     * A class that cannot be found surfaces as NoClassDefFoundError from getBeanDescriptor.
     */
    public static Class classForName(final String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
