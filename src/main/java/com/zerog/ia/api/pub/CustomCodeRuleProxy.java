package com.zerog.ia.api.pub;

/**
 * What a custom rule reaches the installer through: its variables and its localized strings.
 */
public class CustomCodeRuleProxy
{
    protected final VariableAccess variables;
    protected final I18NAccess strings;

    public CustomCodeRuleProxy(VariableAccess variables, I18NAccess strings)
    {
        this.variables = variables;
        this.strings = strings;
    }
}
