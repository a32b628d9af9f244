package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

/**
 * Its path is resolved through AbstractMacOSCommonMF. The platforms value set below replaces that
 * base's value.
 */
public class ControlPanelsMF extends AbstractMacOSCommonMF
{
    public ControlPanelsMF()
    {
        folderId = 998;
        variableName = "$MAC_CONTROL_PANELS$";
        shortVisualName = FolderConstants.controlPanelsFolder;
        // Mac OS (classic) only: MacFolderFinder finds this folder there alone.
        platforms = 2;
        register();
    }
}
