/*
 * A Windows-only folder whose path AbstractWin32MF takes from Win32FolderFinder with id 23;
 * elsewhere the path is not set.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class CommonProgramsMenuMF extends AbstractWin32MF
{
    public CommonProgramsMenuMF()
    {
        folderId = 23;
        variableName = "$WIN_COMMON_PROGRAMS_MENU$";
        shortVisualName = FolderConstants.win32CommonProgramsMenuName;
        register();
    }
}
