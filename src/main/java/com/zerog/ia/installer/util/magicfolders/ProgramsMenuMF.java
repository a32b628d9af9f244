/*
 * Registers folder id 2 under $WIN_PROGRAMS_MENU$ on construction; its resolvePath is inherited
 * through AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class ProgramsMenuMF extends AbstractWin32MF
{
    public ProgramsMenuMF()
    {
        folderId = 2;
        variableName = "$WIN_PROGRAMS_MENU$";
        shortVisualName = FolderConstants.win32ProgramsMenuName;
        register();
    }
}
