/*
 * Resolves the folder for id 7, bound to $STARTUP$, through the platform folder finder:
 * MacFolderFinder on Mac Classic and Win32FolderFinder on Windows. In design mode and on other
 * platforms path is left unchanged. The mask 131072 keeps isSupported true everywhere.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.MacFolderFinder;
import unnamed.Platform;
import unnamed.Win32FolderFinder;

public class StartupMF extends MagicFolder
{
    public StartupMF()
    {
        folderId = 7;
        variableName = "$STARTUP$";
        shortVisualName = FolderConstants.startupName;
        platforms = 131072;
        register();
    }

    public void resolvePath()
    {
        try
        {
            if (!Platform.isDesignMode())
            {
                if (Platform.isMacClassic)
                {
                    path = MacFolderFinder.findFolderPath(folderId);
                }
                else if (Platform.isWindows)
                {
                    // folderId 7 is passed to Win32FolderFinder.getFolderPath as the folder to
                    // look up.
                    path = Win32FolderFinder.getFolderPath(folderId);
                }
            }
        }
        catch (Exception e)
        {
            // Any lookup failure is logged, and path keeps its previous value.
            System.err.println("MagicFolder: Could not set Startup.");
            e.printStackTrace();
        }
    }
}
