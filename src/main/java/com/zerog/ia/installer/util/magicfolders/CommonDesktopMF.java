/*
 * A Windows-only folder, $WIN_COMMON_DESKTOP$, whose path AbstractWin32MF takes from
 * Win32FolderFinder with id 25.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class CommonDesktopMF extends AbstractWin32MF
{
    public CommonDesktopMF()
    {
        folderId = 25;
        variableName = "$WIN_COMMON_DESKTOP$";
        shortVisualName = FolderConstants.win32CommonDesktopName;
        register();
    }
}
