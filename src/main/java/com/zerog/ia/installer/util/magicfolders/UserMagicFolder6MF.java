/*
 * Defines user magic folder 6 under id 979 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder6MF extends UserMagicFolder
{
    public UserMagicFolder6MF()
    {
        this.folderId = 979;
        this.variableName = "$USER_MAGIC_FOLDER_6$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_6$";
        this.platforms = 1024;
        register();
    }
}
