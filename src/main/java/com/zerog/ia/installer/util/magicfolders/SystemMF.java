/*
 * Resolves the system folder by platform: the user's home in user mode, the platform folder finder
 * keyed by this folder's id on Mac and Windows, and a fixed path on Unix. SystemDriveRootMF and
 * PathStringMF read it through id 254.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.Platform;
import unnamed.Win32FolderFinder;
import unnamed.MacFolderFinder;

public class SystemMF extends MagicFolder
{
    public SystemMF()
    {
        this.folderId = 254;
        this.variableName = "$SYSTEM$";
        this.shortVisualName = FolderConstants.systemName;
        this.platforms = 131072;
        register();
    }

    public void resolvePath() {
        try {
            if (Platform.isUserMode())
                this.path = System.getProperty("user.home");
            else if ((Platform.isMacClassic) || (Platform.isMacOSX))
                this.path = MacFolderFinder.findFolderPath(this.folderId);
            else if (Platform.isWindows)
                this.path = Win32FolderFinder.getFolderPath(this.folderId);
            else if (Platform.isUnix)
                this.path = "/usr/local/bin";
        }
        catch (Exception re) {
            // On failure the error is logged and path keeps its prior value.
            System.err.println("MagicFolder: Could not set System.");
            re.printStackTrace();
        }
    }
}
