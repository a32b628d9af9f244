/*
 * Abstract console bound to an InstallConsoleAction given at construction. Its translation helpers
 * look up localized text by key and pass it through the shared VariableManager for variable
 * substitution. translate uses translateLocalized with a null locale, while translateOr supplies
 * English text when no entry is found.
 */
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

    public final String translate(String key) {
        // A null locale leaves the choice of locale to LocalizedStrings.getString.
        return this.translateLocalized(key, null);
    }

    /**
     * The text of the key (translate), or the given English text when the resources lack it.
     */
    public final String translateOr(String key, String english) {
        String text = LocalizedStrings.getString(key);
        // Substitution runs on the fallback text too, so variables in the English text are
        // expanded as well.
        return VariableManager.getInstance().substitute(text == null ? english : text);
    }

    public final String translateLocalized(String key, Locale locale) {
        String text = LocalizedStrings.getString(key, locale);
        return VariableManager.getInstance().substitute(text);
    }
}
