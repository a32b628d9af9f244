package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.Platform;

public class MacOSXUserAppsMF extends MagicFolder
{
    public MacOSXUserAppsMF()
    {
        folderId = 1112;
        variableName = "$MACX_USER_APPLICATIONS$";
        shortVisualName = FolderConstants.userApplicationsFolder;
        platforms = 8;
        register();
    }

    /**
     * The Applications folder in the user's home folder (994). On other platforms the path stays
     * empty.
     */
    public void resolvePath()
    {
        if (Platform.isMacOSX)
        {
            // Reads folder 994 on each resolve. For example, a home of /Users/u gives
            // /Users/u/Applications.
            path = MagicFolder.get(994).getPath() + "/Applications";
        }
    }
}
