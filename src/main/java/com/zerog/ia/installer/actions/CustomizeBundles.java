package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.util.VariableManager;

import unnamed.ActionRegistry;
import unnamed.InstallerModeController;

/**
 * The panel where the user picks the install set and the features (bundles) to install; in the
 * uninstaller, the features to remove, with a text above the tree and a flag telling whether a
 * checked feature is one to remove.
 */
public class CustomizeBundles extends InstallPanelAction {

    private String panelText = "";
    private boolean checkMeansUninstall = true;

    static {
        ActionRegistry.register(CustomizeBundles.class, "Choose Install Sets", null);
    }

    public static String[] getSerializableProperties() {
        return withInheritedProperties(InstallPanelAction.getSerializableProperties(), new String[] {
            "panelText",
            "checkMeansUninstall"
        });
    }

    public CustomizeBundles() {
    }

    public String getPanelText() {
        return VariableManager.getInstance().substitute(panelText);
    }

    public void setPanelText(String text) {
        panelText = text;
    }

    public boolean getCheckMeansUninstall() {
        return checkMeansUninstall;
    }

    public void setCheckMeansUninstall(boolean b) {
        checkMeansUninstall = b;
    }

    /**
     * Whether there is anything to choose: always in the uninstaller, and otherwise when the
     * installer has at least one feature whose rules hold.
     */
    public boolean isCustomizable() {
        // In silent mode this is true without looking at the installer at all.
        if (InstallerModeController.isSilent()) {
            return true;
        }
        Installer installer = getInstaller();
        // One feature is enough. No installer means nothing to choose.
        return installer != null && installer.getInstallBundles().hasMoreElements();
    }

    /**
     * Whether the panel takes part in this run: its rules hold and there is something to choose.
     */
    public boolean isPanelActive() {
        // The rules are checked first, so isCustomizable is consulted only when they hold.
        return checkRulesSelf(null) && isCustomizable();
    }

    public String[] getPanelVariables() {
        // Names without $ signs, in this order: the set, then the feature list.
        return new String[] {"CHOSEN_INSTALL_SET", "CHOSEN_INSTALL_BUNDLE_LIST"};
    }
}
