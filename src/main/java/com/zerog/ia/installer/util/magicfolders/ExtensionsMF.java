package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

/**
 * Its path is resolved through AbstractMacOSCommonMF. The platforms value set below replaces that
 * base's value.
 */
public class ExtensionsMF extends AbstractMacOSCommonMF
{
    public ExtensionsMF()
    {
        folderId = 997;
        variableName = "$MAC_EXTENSIONS$";
        shortVisualName = FolderConstants.extensionsFolder;
        // Mac OS (classic) only: MacFolderFinder finds this folder there alone.
        platforms = 2;
        register();
    }
}
