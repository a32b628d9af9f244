package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.Platform;

public class DesktopMF extends AbstractSystemMF
{
    public DesktopMF()
    {
        folderId = 16;
        variableName = "$DESKTOP$";
        shortVisualName = FolderConstants.desktopName;
        platforms = 131072;
        register();
    }

    /**
     * Windows and the Mac ask the system for the desktop folder. On Unix, and on Mac OS X when
     * that finds none, it is the Desktop folder in the user's home folder (994).
     */
    public void resolvePath()
    {
        // On Mac OS X the finder is asked only while native code is not disabled.
        findSystemPath(Platform.isMacClassic || (Platform.isMacOSX && !Platform.isNativeDisabled()), "the Desktop");
        // Only an empty path leads to the fallback; a null one does not. For example, a home
        // folder of /home/u gives /home/u/Desktop.
        if (Platform.isUnix && "".equals(path))
        {
            path = MagicFolder.get(994).getPath() + "/Desktop";
        }
    }
}
