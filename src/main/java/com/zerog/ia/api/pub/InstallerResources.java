package com.zerog.ia.api.pub;

import java.util.Vector;

/**
 * Custom code's access to the installer: install sets and bundles, the Java VM, the install and
 * shortcut directories, and disk space.
 */
public interface InstallerResources
{
    public Vector getInstallSets();

    public String getDefaultInstallSet();

    public boolean setChosenInstallSet(String setName);

    public Vector getInstallBundles();

    /**
     * Takes the bundles as one String, while getInstallBundles answers a Vector.
     */
    public boolean setChosenInstallBundles(String bundles);

    public int getBundledJREStatus();

    /**
     * Throws CannotInstallJREException when the installer cannot install the bundled JRE.
     */
    public boolean installBundledJRE(boolean desiredStatus) throws CannotInstallJREException;

    public Vector getJavaVMList();

    /**
     * The three flags choose where the search for Java VMs looks.
     */
    public Vector getJavaVMList(boolean autoSearch, boolean searchCommon, boolean searchMagicDirs);

    public void setJavaVMList(Vector vmsToUse);

    public boolean setJavaVM(String vmInfo);

    public String getInstallDirectory();

    public void setInstallDirectory(String installDir);

    public String getShortcutDirectory();

    public void setShortcutDirectory(String shortcutDir);

    public long getRequiredDiskSpace();

    public long getAvailableDiskSpace();
}
