/*
 * Defines user magic folder 1 under id 992 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder1MF extends UserMagicFolder
{
    public UserMagicFolder1MF()
    {
        this.folderId = 992;
        this.variableName = "$USER_MAGIC_FOLDER_1$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_1$";
        this.platforms = 1024;
        register();
    }
}
