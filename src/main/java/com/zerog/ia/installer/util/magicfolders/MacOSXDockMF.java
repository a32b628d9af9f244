package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

/**
 * Its path is resolved through AbstractMacOSCommonMF. The platforms value set below replaces that
 * base's value.
 */
public class MacOSXDockMF extends AbstractMacOSCommonMF
{
    public MacOSXDockMF()
    {
        folderId = 1111;
        variableName = "$MACX_DOCK$";
        shortVisualName = FolderConstants.dock;
        // Mac OS X only. MacFolderFinder gives the Preferences folder for this id, the folder that
        // holds the Dock's settings.
        platforms = 8;
        register();
    }
}
