package com.zerog.ia.installer;

import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.installer.actions.InstallConsoleAction;

import java.util.Locale;

import unnamed.LocalizedStrings;

public abstract class ZGInstallConsole extends InstallConsole {
    public InstallConsoleAction action;

    public ZGInstallConsole(InstallConsoleAction action) {
        this.action = action;
    }

    public InstallConsoleAction getAction() {
        return this.action;
    }

    /**
     * Looks up the key in the default locale with a null locale, then substitutes installer
     * variables.
     */
    public final String translate(String key) {
        return this.translateLocalized(key, null);
    }

    public final String translateLocalized(String key, Locale locale) {
        // The resource string is looked up first and variables are substituted after, so
        // substituted values are never looked up as keys.
        String text = LocalizedStrings.getString(key, locale);
        return VariableManager.getInstance().substitute(text);
    }
}
