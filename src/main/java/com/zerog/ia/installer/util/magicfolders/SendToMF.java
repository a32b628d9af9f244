package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderDisplayNames;

public class SendToMF extends AbstractWin32MF
{
    public SendToMF()
    {
        folderId = 9;
        variableName = "$WIN_SENDTO$";
        shortVisualName = FolderDisplayNames.win32SendToName;
        register();
    }
}
