package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

/**
 * The product's install folder: by default the product name in the programs folder (159).
 */
public class InstallDirMF extends CustomizableMF
{
    public InstallDirMF()
    {
        // The programs folder is looked up once, when this object is built. setMagicFolder
        // replaces it later.
        super(MagicFolder.get(159));
        folderId = 155;
        variableName = "$USER_INSTALL_DIR$";
        shortVisualName = FolderConstants.installDirName;
        platforms = 131072;
        // Kept with its variable unsubstituted, so the product name in force when the path is read
        // is used.
        cachedPath = "$PRODUCT_NAME$";
        register();
    }
}
