/*
 * Registers folder id 9 under $WIN_SENDTO$ on construction; its resolvePath is inherited through
 * AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class SendToMF extends AbstractWin32MF
{
    public SendToMF()
    {
        folderId = 9;
        variableName = "$WIN_SENDTO$";
        shortVisualName = FolderConstants.win32SendToName;
        register();
    }
}
