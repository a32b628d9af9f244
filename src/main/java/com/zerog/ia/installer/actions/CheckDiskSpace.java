package com.zerog.ia.installer.actions;

import com.zerog.ia.api.priv.ZGInstallPanelProxy;
import com.zerog.ia.installer.InstallSet;
import com.zerog.ia.installer.installpanels.CheckDiskSpacePanel;
import com.zerog.ia.installer.util.VariableManager;

import java.io.File;

import unnamed.ActionRegistry;

/**
 * The disk space check the installer puts last before the install: it compares the bytes the
 * chosen install set needs (plus the Java VM the installer installs with it) with the bytes free
 * where the product goes, and shows its panel only when they do not fit.
 */
public class CheckDiskSpace extends InstallPanelAction {

    private InstallSet installSet;
    private long vmSize;

    static {
        ActionRegistry.register(CheckDiskSpace.class, "Check Disk Space", null);
    }

    public CheckDiskSpace() {
        // Starts with no install set and no VM bytes, so the required space is 0 until
        // setInstallSet is called.
        this(null, 0L);
    }

    /**
     * @param installSet the set to install
     * @param vmSize the bytes of the Java VM installed with it (0 when none is)
     */
    public CheckDiskSpace(InstallSet installSet, long vmSize) {
        this.installSet = installSet;
        this.vmSize = vmSize;
    }

    public void setInstallSet(InstallSet installSet) {
        this.installSet = installSet;
    }

    /**
     * The folder the product goes in, $USER_INSTALL_DIR$.
     */
    public String getInstallPath() {
        return VariableManager.getInstance().substitute("$USER_INSTALL_DIR$");
    }

    /**
     * The bytes the install set needs (its pieces whose rules hold), plus the Java VM's.
     */
    public long getRequiredDiskSpace() {
        long size = 0L;
        if (installSet != null) {
            // The size is read again on every call, so a recheck uses the set as it stands now.
            installSet.resetSizeRead();
            size = installSet.getSize();
        }
        // A negative vmSize counts as 0 and never lowers the set's size. For example, a 500 MB set
        // with vmSize -1 needs 500 MB.
        return size + Math.max(vmSize, 0L);
    }

    /**
     * The bytes free for this program on the volume of the path, measured at the nearest folder
     * of the path that exists; 0 when none does.
     */
    public long getFreeDiskSpace(String path) {
        if (path == null) {
            return 0L;
        }
        File f = new File(path).getAbsoluteFile();
        // The install folder usually does not exist yet, so the walk goes up to the nearest folder
        // that does. For example, with /opt/app/bin missing and /opt present, the free space of
        // /opt's volume is used. If no folder up to the root exists, f ends as null and the result
        // is 0.
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        return f == null ? 0L : f.getUsableSpace();
    }

    public boolean isEnoughDiskSpace() {
        // Equal counts as enough. A null path gives 0 free bytes, so only a requirement of 0
        // passes.
        return getFreeDiskSpace(getInstallPath()) >= getRequiredDiskSpace();
    }

    /**
     * Measures again (the user may have freed space) and shows the outcome on the panel: the
     * "enough" card with Next enabled, or the shortage with the new figures.
     */
    public void recheckDiskSpace() {
        ZGInstallPanelProxy panel = getPanelProvider();
        // With no panel, or a panel of another class, nothing is shown and nothing is measured.
        if (!(panel instanceof CheckDiskSpacePanel)) {
            return;
        }
        if (isEnoughDiskSpace()) {
            ((CheckDiskSpacePanel) panel).showEnoughCard();
        } else {
            ((CheckDiskSpacePanel) panel).showNotEnoughCard();
        }
    }
}
