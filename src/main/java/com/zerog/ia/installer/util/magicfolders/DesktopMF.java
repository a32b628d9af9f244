package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.MacFolderFinder;
import unnamed.Platform;
import unnamed.Win32FolderFinder;

public class DesktopMF extends MagicFolder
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
        try
        {
            String found = null;
            if (Platform.isWindows)
            {
                found = Win32FolderFinder.getFolderPath(folderId);
            }
            else if (Platform.isMacClassic || (Platform.isMacOSX && !Platform.isNativeDisabled()))
            {
                found = MacFolderFinder.findFolderPath(folderId);
            }
            if (found != null)
            {
                path = found;
            }
        }
        catch (Exception e)
        {
            System.err.println("MagicFolder: Could not set the Desktop.");
            e.printStackTrace();
        }
        if (Platform.isUnix && "".equals(path))
        {
            path = MagicFolder.get(994).getPath() + "/Desktop";
        }
    }
}
