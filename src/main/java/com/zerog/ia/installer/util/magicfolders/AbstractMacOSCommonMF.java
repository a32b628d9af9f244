package com.zerog.ia.installer.util.magicfolders;

import java.io.IOException;

import unnamed.MacFolderFinder;
import unnamed.Platform;

/**
 * Base of the Mac OS folders that MacFolderFinder finds by this folder's id.
 */
public abstract class AbstractMacOSCommonMF extends MagicFolder
{
    public AbstractMacOSCommonMF()
    {
        // A subclass constructor runs after this one and may replace this value.
        platforms = 2048;
    }

    /**
     * Off the Mac, or when the finder knows no such folder here, the path is left as it was.
     */
    public void resolvePath()
    {
        if (Platform.isMacintosh)
        {
            try
            {
                String found = MacFolderFinder.findFolderPath(folderId);
                // A null answer keeps the earlier path instead of clearing it.
                if (found != null)
                {
                    path = found;
                }
            }
            catch (IOException e)
            {
                // Reported, not thrown. The path keeps its earlier value.
                System.err.println("MagicFolder: Could not set the " + getShortVisualName() + ".");
                e.printStackTrace();
            }
        }
    }
}
