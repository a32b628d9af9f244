package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Action;

import unnamed.ActionRegistry;

/**
 * Marks, in the uninstall action list, where the uninstaller removes what the product registry
 * recorded: the actions before it run before the removal, those after it after
 * (Installer.setUninstallActions). Running it does nothing itself.
 */
public class UninstallFromRegistry extends Action {

    static {
        ActionRegistry.register(UninstallFromRegistry.class, "Uninstall From Registry", null);
    }

    /**
     * Has no properties: only its place in the action list matters.
     */
    public UninstallFromRegistry() {
    }

    public String getVisualNameSelf() {
        return "Uninstall From Registry";
    }
}
