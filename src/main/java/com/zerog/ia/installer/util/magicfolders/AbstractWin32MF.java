package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;
import unnamed.Win32FolderFinder;

/**
 * Base of the Windows-only folders: the path is the Windows folder with this folder's id.
 */
public abstract class AbstractWin32MF extends MagicFolder
{
    public AbstractWin32MF()
    {
        // Subclass constructors run after this one and keep this value.
        platforms = 1;
    }

    /**
     * On other platforms the path stays empty.
     */
    public void resolvePath()
    {
        try
        {
            if (Platform.isWindows)
            {
                // Whatever the finder answers is stored, null included. There is no check as there
                // is in AbstractSystemMF.
                path = Win32FolderFinder.getFolderPath(folderId);
            }
        }
        catch (Exception e)
        {
            // Reported, not thrown. The path keeps its earlier value.
            System.err.println("MagicFolder: Could not set the " + getShortVisualName() + ".");
            e.printStackTrace();
        }
    }
}
