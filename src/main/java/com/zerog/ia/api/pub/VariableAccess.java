package com.zerog.ia.api.pub;

/**
 * Custom code's access to the installer's variables.
 */
public interface VariableAccess
{
    /**
     * Values are Objects, not only strings; substitute is the way to get text.
     */
    public Object getVariable(String name);

    public Object setVariable(String name, Object value);

    public String substitute(String text);
}
