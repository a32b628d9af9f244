/*
 * A Mac folder, $MAC_CHEWABLE_ITEMS$, resolved by MacFolderFinder with id 983; off the Mac its
 * path stays unchanged.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class ChewableItemsMF extends AbstractMacOSCommonMF
{
    public ChewableItemsMF()
    {
        folderId = 983;
        variableName = "$MAC_CHEWABLE_ITEMS$";
        shortVisualName = FolderConstants.cleanUpStartupFolder;
        register();
    }
}
