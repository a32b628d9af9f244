package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

/**
 * Its path is resolved through AbstractMacOSCommonMF. The platforms value set below replaces that
 * base's value.
 */
public class AppleMenuMF extends AbstractMacOSCommonMF
{
    public AppleMenuMF()
    {
        folderId = 999;
        variableName = "$MAC_APPLE_MENU$";
        shortVisualName = FolderConstants.appleMenuItems;
        // Mac OS (classic) only: MacFolderFinder finds this folder there alone.
        platforms = 2;
        register();
    }
}
