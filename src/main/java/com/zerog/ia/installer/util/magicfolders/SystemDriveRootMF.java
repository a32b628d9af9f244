/*
 * Resolves the root of the drive holding the system folder by cutting down, per platform, the path
 * of the folder with id 254, which SystemMF sets as its folderId. getPath resolves lazily while
 * path is empty and normalizes the result.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.Platform;

public class SystemDriveRootMF extends MagicFolder
{
    public SystemDriveRootMF()
    {
        this.folderId = 157;
        this.variableName = "$SYSTEM_DRIVE_ROOT$";
        this.shortVisualName = FolderConstants.systemDriveRootName;
        this.platforms = 131072;
        register();
    }

    // Derives the drive root from the system folder's path.
    public void resolvePath() {
        String sep = System.getProperty("file.separator");
        // Depends on the system folder resolving first; when its path is null, no branch runs and
        // path stays unchanged.
        String systemDir = MagicFolder.get(254).getPath();
        if (systemDir != null)
            if (Platform.isUserMode() && !Platform.isMacClassic && !Platform.isWindows)
                this.path = sep;
            else if (Platform.isMacClassic) {
                int indexOfSecond = 0;
                // Mac classic keeps the text up to the second separator, searched from index 2:
                // with "/" as separator, "/HD/System Folder" gives "/HD".
                if (systemDir.length() > 2)
                    indexOfSecond = systemDir.indexOf(sep, 2);
                this.path = systemDir.substring(0, indexOfSecond);
            } else if (Platform.isWindows) {
                if (((systemDir == null) || (systemDir.length() < 3)) && (Platform.isUserMode())) {
                    systemDir = System.getProperty("user.home");
                }
                // Keeps the drive prefix plus separator: "C:\Windows\System32" has its first
                // separator at index 2, giving "C:\".
                int index = systemDir.indexOf(sep);
                if (index > 0)
                    this.path = (systemDir.substring(0, index) + sep);
            }
            else if ((Platform.isSingleRootPlatform) || (Platform.isUnix))
                this.path = sep;
    }

    public String getPath() {
        String newPath = "";
        if ((this.path.equals("")) || (this.path.equals("")))
            resolvePath();
        return Platform.normalizePath(this.path);
    }
}
