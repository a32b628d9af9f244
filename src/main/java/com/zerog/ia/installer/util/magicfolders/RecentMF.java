package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderDisplayNames;

public class RecentMF extends AbstractWin32MF
{
    public RecentMF()
    {
        folderId = 8;
        variableName = "$WIN_RECENT$";
        shortVisualName = FolderDisplayNames.win32RecentName;
        register();
    }
}
