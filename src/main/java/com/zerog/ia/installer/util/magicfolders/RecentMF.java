/*
 * Registers folder id 8 under $WIN_RECENT$ on construction; its resolvePath is inherited through
 * AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class RecentMF extends AbstractWin32MF
{
    public RecentMF()
    {
        folderId = 8;
        variableName = "$WIN_RECENT$";
        shortVisualName = FolderConstants.win32RecentName;
        register();
    }
}
