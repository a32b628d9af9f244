/*
 * A Windows-only folder, $WIN_COMMON_STARTUP$, whose path AbstractWin32MF asks Win32FolderFinder
 * for with id 24.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class CommonStartupMF extends AbstractWin32MF
{
    public CommonStartupMF()
    {
        folderId = 24;
        variableName = "$WIN_COMMON_STARTUP$";
        shortVisualName = FolderConstants.win32CommonStartupName;
        register();
    }
}
