package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

/**
 * The console step where the user picks the install set and the features to install; its console
 * is consoles.CustomizeBundlesConsoleUI.
 */
public class CustomizeBundlesConsole extends InstallConsoleAction {

    public CustomizeBundlesConsole() {
    }

    /**
     * Whether the step takes part in this run: its rules hold and the installer has a feature to
     * choose.
     */
    public boolean isActive() {
        Installer installer = getInstaller();
        // The same test as the panel's, but with no silent-mode shortcut: a missing installer or
        // an empty feature list makes the step inactive.
        return checkRulesSelf(null) && installer != null && installer.getInstallBundles().hasMoreElements();
    }

    public String[] getReplayVariables() {
        return new String[] {"CHOSEN_INSTALL_SET", "CHOSEN_INSTALL_BUNDLE_LIST"};
    }
}
