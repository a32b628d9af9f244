/*
 * Registers folder id 11 under $WIN_START_MENU$ on construction; its resolvePath is inherited
 * through AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class StartMenuMF extends AbstractWin32MF
{
    public StartMenuMF()
    {
        folderId = 11;
        variableName = "$WIN_START_MENU$";
        shortVisualName = FolderConstants.win32StartMenuName;
        register();
    }
}
