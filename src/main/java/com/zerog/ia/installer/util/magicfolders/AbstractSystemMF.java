package com.zerog.ia.installer.util.magicfolders;

import unnamed.MacFolderFinder;
import unnamed.Platform;
import unnamed.Win32FolderFinder;

/**
 * Base of the folders that Windows, and the Mac, give by this folder's id (DesktopMF, FontsMF).
 */
public abstract class AbstractSystemMF extends MagicFolder
{
    /**
     * Asks Windows, or the Mac when askMac, for the folder; when none is found the path is left
     * as it was. A failure is reported as "Could not set " + what.
     */
    protected void findSystemPath(boolean askMac, String what)
    {
        try
        {
            String found = null;
            // Windows is asked first, and askMac is not read there.
            if (Platform.isWindows)
            {
                found = Win32FolderFinder.getFolderPath(folderId);
            }
            else if (askMac)
            {
                // Off Windows and without askMac nothing is asked, so the path keeps its earlier
                // value.
                found = MacFolderFinder.findFolderPath(folderId);
            }
            if (found != null)
            {
                path = found;
            }
        }
        catch (Exception e)
        {
            // Any exception, runtime ones too, is caught here. The path is only assigned after a
            // non-null answer, so it stays as it was.
            System.err.println("MagicFolder: Could not set " + what + ".");
            e.printStackTrace();
        }
    }
}
