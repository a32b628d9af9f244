/*
 * Defines user magic folder 8 under id 977 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder8MF extends UserMagicFolder
{
    public UserMagicFolder8MF()
    {
        this.folderId = 977;
        this.variableName = "$USER_MAGIC_FOLDER_8$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_8$";
        this.platforms = 1024;
        register();
    }
}
