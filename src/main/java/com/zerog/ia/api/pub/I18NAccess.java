package com.zerog.ia.api.pub;

import java.util.Locale;

/**
 * Custom code's access to the installer's localized strings.
 */
public interface I18NAccess
{
    public String getValue(String key);

    /**
     * The same key, looked up in the given locale.
     */
    public String getValue(String key, Locale locale);
}
