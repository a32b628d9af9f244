package com.zerog.ia.installer.actions;

import java.lang.reflect.Constructor;

import com.zerog.ia.api.priv.InstallConsole;
import com.zerog.ia.installer.Action;

import unnamed.ActionRegistry;

/**
 * An action the user sees as a step of the console installer. Its console (an InstallConsole) is
 * made the first time it is asked for, from the class com.zerog.ia.installer.consoles.NameUI for
 * an action class Name, built with this action.
 */
public class InstallConsoleAction extends Action {

    public static final String consolePackage = "com.zerog.ia.installer.consoles.";

    /**
     * Not saved with the action. It is made again on first use after loading.
     */
    private transient InstallConsole console;

    static {
        ActionRegistry.register(InstallConsoleAction.class, "Console Action", null);
    }

    public InstallConsoleAction() {
    }

    public String getVisualNameSelf() {
        InstallConsole c = getConsole();
        // With no console there is no visual name, only null.
        return c == null ? null : c.getTitle();
    }

    /**
     * The console of this action, made on the first call; null (after a message) when it cannot
     * be made.
     */
    public InstallConsole getConsole() {
        if (console == null) {
            String name = getClass().getName();
            // For example, com.zerog.ia.installer.actions.CustomizeBundlesConsole becomes
            // com.zerog.ia.installer.consoles.CustomizeBundlesConsoleUI. That class needs a public
            // constructor taking an InstallConsoleAction.
            name = consolePackage + name.substring(name.lastIndexOf('.') + 1) + "UI";
            try {
                Constructor c = Class.forName(name).getConstructor(new Class[] {InstallConsoleAction.class});
                console = (InstallConsole) c.newInstance(new Object[] {this});
            } catch (Throwable t) {
                System.err.println("InstallConsoleAction: unable to create the console " + name + ": " + t);
            }
        }
        return console;
    }

    /**
     * The variables the user sets in this console, recorded in a response file; none for a plain
     * console action.
     */
    public String[] getReplayVariables() {
        return null;
    }
}
