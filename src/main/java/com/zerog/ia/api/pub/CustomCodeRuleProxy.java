/*
 * Passes each call to one of the two accessors given to the constructor. Variable reads, writes
 * and substitution go to VariableAccess. getValue goes to I18NAccess. No accessor is checked for
 * null, so a missing one fails on its first use.
 */
package com.zerog.ia.api.pub;

import java.util.Locale;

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

    public Object getVariable(String name)
    {
        return variables.getVariable(name);
    }

    public Object setVariable(String name, Object value)
    {
        return variables.setVariable(name, value);
    }

    public String substitute(String text)
    {
        return variables.substitute(text);
    }

    public String getValue(String key)
    {
        return strings.getValue(key);
    }

    public String getValue(String key, Locale locale)
    {
        return strings.getValue(key, locale);
    }
}
