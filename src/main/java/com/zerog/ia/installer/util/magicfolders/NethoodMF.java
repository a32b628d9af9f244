/*
 * Registers folder id 19 under $WIN_NETHOOD$ on construction; its resolvePath is inherited through
 * AbstractWin32MF.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class NethoodMF extends AbstractWin32MF
{
    public NethoodMF()
    {
        folderId = 19;
        variableName = "$WIN_NETHOOD$";
        shortVisualName = FolderConstants.win32MethodName;
        register();
    }
}
