package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import unnamed.ActionRegistry;

/**
 * The panel where the user chooses the install folder ($USER_INSTALL_DIR$, magic folder 155). On
 * Mac, when the folder name cannot be changed, the user picks only the folder it goes in.
 */
public class InstallDirAction extends AbstractFileChooser {

    /**
     * By default the user may rename the install folder itself.
     */
    private boolean canSpecifyInstallFolderName = true;

    static {
        ActionRegistry.register(InstallDirAction.class, "Choose Install Folder", null);
    }

    public static String[] getSerializableProperties() {
        return withInheritedProperties(AbstractFileChooser.getSerializableProperties(), new String[] {
            "canSpecifyInstallFolderName"
        });
    }

    public InstallDirAction() {
    }

    public MagicFolder getMagicFolder() {
        return MagicFolder.get(155);
    }

    public boolean getCanSpecifyInstallFolderName() {
        return canSpecifyInstallFolderName;
    }

    public void setCanSpecifyInstallFolderName(boolean can) {
        canSpecifyInstallFolderName = can;
    }

    public String[] getPanelVariables() {
        // Recorded without $ signs, as USER_INSTALL_DIR.
        return new String[] {"USER_INSTALL_DIR"};
    }
}
