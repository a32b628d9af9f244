/*
 * Defines user magic folder 2 under id 991 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder2MF extends UserMagicFolder
{
    public UserMagicFolder2MF()
    {
        this.folderId = 991;
        this.variableName = "$USER_MAGIC_FOLDER_2$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_2$";
        this.platforms = 1024;
        register();
    }
}
