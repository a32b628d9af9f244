package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.Platform;

/**
 * The root of the drive or volume that holds the install folder (155).
 */
public class InstallDriveRootMF extends MagicFolder
{
    public InstallDriveRootMF()
    {
        folderId = 156;
        variableName = "$INSTALL_DRIVE_ROOT$";
        shortVisualName = FolderConstants.installDriveRootName;
        platforms = 131072;
        register();
    }

    /**
     * Empty because getPath works the root out from the install folder on every call, so a new
     * install folder is followed.
     */
    public void resolvePath()
    {
    }

    /**
     * Windows keeps the drive: "D:\Apps\Foo" gives "D:\". Mac OS keeps the volume, the part up to
     * the separator after index 2. Elsewhere it is the one root.
     */
    public String getPath()
    {
        String sep = System.getProperty("file.separator");
        String installDir = MagicFolder.get(155).getPath();
        // Used when no drive or volume can be cut from the install folder: the separator alone.
        String root = sep;
        if (Platform.isWindows)
        {
            int index = installDir.indexOf(sep);
            // Index 0 means the path starts with the separator and has no drive letter, so the
            // root stays the separator alone.
            if (index > 0)
            {
                root = installDir.substring(0, index) + sep;
            }
        }
        else if (Platform.isMacClassic)
        {
            // The search starts at index 2, past a leading separator. For example, with "/",
            // "/Vol/Apps" gives "/Vol".
            int index = installDir.indexOf(sep, 2);
            if (index > 0)
            {
                // Unlike the Windows case, no separator is added after the volume.
                root = installDir.substring(0, index);
            }
        }
        return Platform.normalizePath(root);
    }
}
