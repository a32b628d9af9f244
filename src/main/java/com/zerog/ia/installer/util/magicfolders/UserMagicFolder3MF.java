/*
 * Defines user magic folder 3 under id 990 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder3MF extends UserMagicFolder
{
    public UserMagicFolder3MF()
    {
        this.folderId = 990;
        this.variableName = "$USER_MAGIC_FOLDER_3$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_3$";
        this.platforms = 1024;
        register();
    }
}
