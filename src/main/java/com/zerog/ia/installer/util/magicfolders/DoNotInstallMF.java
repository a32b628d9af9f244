package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

/**
 * The choice not to install: what is put here is not installed anywhere, so the path stays empty.
 */
public class DoNotInstallMF extends MagicFolder
{
    public DoNotInstallMF()
    {
        folderId = 993;
        variableName = "$DO_NOT_INSTALL$";
        shortVisualName = FolderConstants.doNotInstall;
        platforms = 131072;
        register();
    }

    /**
     * Does nothing, so no platform ever gives this folder a path.
     */
    public void resolvePath()
    {
    }
}
