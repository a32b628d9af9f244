package com.zerog.ia.api.pub;

/**
 * A rule written as custom code. The installer hands every custom rule the same proxy before it
 * asks evaluateRule.
 */
public abstract class CustomCodeRule
{
    /**
     * Static, so one proxy is shared by every custom rule. It is null until the installer sets it.
     */
    protected static CustomCodeRuleProxy ruleProxy = null;

    public static void setCustomCodeRuleProxy(CustomCodeRuleProxy proxy)
    {
        ruleProxy = proxy;
    }

    public abstract boolean evaluateRule();
}
