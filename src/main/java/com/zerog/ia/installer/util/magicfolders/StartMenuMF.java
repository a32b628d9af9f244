package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderDisplayNames;

public class StartMenuMF extends AbstractWin32MF
{
    public StartMenuMF()
    {
        folderId = 11;
        variableName = "$WIN_START_MENU$";
        shortVisualName = FolderDisplayNames.win32StartMenuName;
        register();
    }
}
