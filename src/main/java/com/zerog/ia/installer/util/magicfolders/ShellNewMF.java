package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderDisplayNames;

public class ShellNewMF extends AbstractWin32MF
{
    public ShellNewMF()
    {
        folderId = 21;
        variableName = "$WIN_SHELLNEW$";
        shortVisualName = FolderDisplayNames.win32ShellNewName;
        register();
    }
}
