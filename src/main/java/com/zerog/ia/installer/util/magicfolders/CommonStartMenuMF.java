/*
 * A Windows-only folder, $WIN_COMMON_START_MENU$, resolved through Win32FolderFinder with id 22; a
 * failed lookup is only logged.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class CommonStartMenuMF extends AbstractWin32MF
{
    public CommonStartMenuMF()
    {
        folderId = 22;
        variableName = "$WIN_COMMON_START_MENU$";
        shortVisualName = FolderConstants.win32CommonStartMenuName;
        register();
    }
}
