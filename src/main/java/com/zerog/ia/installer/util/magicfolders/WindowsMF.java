/*
 * Declares the Windows folder with id 255 and registers it; path resolution is inherited from
 * AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class WindowsMF extends AbstractWin32MF
{
    public WindowsMF()
    {
        this.folderId = 255;
        this.variableName = "$WIN_WINDOWS$";
        this.shortVisualName = FolderConstants.win32WindowsName;
        register();
    }
}
