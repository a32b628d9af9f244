package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.Installer;

/**
 * The disk space check of the console installer, put last among the steps before the install. It
 * measures with the install set chosen by then (the installer's, else the one it was made with).
 */
public class CheckDiskSpaceConsole extends InstallConsoleAction {

    private final InstallSet installSet;
    private final long vmSize;

    public CheckDiskSpaceConsole(InstallSet installSet, long vmSize) {
        this.installSet = installSet;
        this.vmSize = vmSize;
    }

    /**
     * The check as it stands now.
     */
    public CheckDiskSpace getDiskSpaceCheck() {
        Installer installer = getInstaller();
        // The installer's chosen set wins. The set given at construction is used only when there
        // is no installer or it has no set yet.
        InstallSet set = (installer != null && installer.getSetToInstall() != null) ? installer.getSetToInstall() : installSet;
        // With an installer, its vmSize is used even when that is 0. The stored vmSize counts only
        // without an installer.
        long vm = (installer != null) ? installer.vmSize() : vmSize;
        // A new check on every call, so the figures always follow the current choice.
        return new CheckDiskSpace(set, vm);
    }
}
