/*
 * Registers folder id 21 under $WIN_SHELLNEW$ on construction; its resolvePath is inherited
 * through AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class ShellNewMF extends AbstractWin32MF
{
    public ShellNewMF()
    {
        folderId = 21;
        variableName = "$WIN_SHELLNEW$";
        shortVisualName = FolderConstants.win32ShellNewName;
        register();
    }
}
