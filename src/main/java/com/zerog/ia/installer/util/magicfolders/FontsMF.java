package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.MacFolderFinder;
import unnamed.Platform;
import unnamed.Win32FolderFinder;

public class FontsMF extends MagicFolder
{
    public FontsMF()
    {
        folderId = 20;
        variableName = "$FONTS$";
        shortVisualName = FolderConstants.fontsName;
        // Windows and the Mac.
        platforms = 1 | 2048;
        register();
    }

    /**
     * On other platforms the path stays empty.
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
            else if (Platform.isMacintosh)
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
            System.err.println("MagicFolder: Could not set Fonts.");
            e.printStackTrace();
        }
    }
}
