/*
 * Describes CustomRule as a JavaBean for the designer. The bean descriptor pairs CustomRule with
 * the RCustomRule customizer, or with no customizer when Platform reports customizers disabled.
 * Both Class objects are loaded by name on first use and cached in static fields. The script
 * properties come from CustomRule's serializable property list, fetched once and then shared.
 */
package com.zerog.ia.installer.rules;

import com.zerog.ia.installer.util.SimpleScriptBeanInfo;

import java.beans.BeanDescriptor;

import unnamed.Platform;

public class CustomRuleBeanInfo extends SimpleScriptBeanInfo {
    private static String[] scriptProperties;
    public static Class customRuleClass;
    public static Class rCustomRuleClass;
    
    public BeanDescriptor getBeanDescriptor() {
        if (Platform.isCustomizerDisabled()) {
            return new BeanDescriptor(CustomRuleBeanInfo.customRuleClass = (CustomRuleBeanInfo.customRuleClass == null ? (CustomRuleBeanInfo.customRuleClass=classForName("com.zerog.ia.installer.rules.CustomRule")) : CustomRuleBeanInfo.customRuleClass), (Class)null);
        }
        return new BeanDescriptor(CustomRuleBeanInfo.customRuleClass = (CustomRuleBeanInfo.customRuleClass == null ? (CustomRuleBeanInfo.customRuleClass=classForName("com.zerog.ia.installer.rules.CustomRule")) : CustomRuleBeanInfo.customRuleClass), CustomRuleBeanInfo.rCustomRuleClass = (CustomRuleBeanInfo.rCustomRuleClass == null ? (CustomRuleBeanInfo.rCustomRuleClass=classForName("com.zerog.ia.designer.customizers.RCustomRule")) : rCustomRuleClass));
    }
    
    /**
     * Later calls return the same cached array object.
     */
    public String[] getScriptProperties() {
        if (CustomRuleBeanInfo.scriptProperties == null) {
            CustomRuleBeanInfo.scriptProperties = CustomRule.getSerializableProperties();
        }
        return CustomRuleBeanInfo.scriptProperties;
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
