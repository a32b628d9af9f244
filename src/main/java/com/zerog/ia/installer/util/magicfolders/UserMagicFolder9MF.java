/*
 * Defines user magic folder 9 under id 976 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder9MF extends UserMagicFolder
{
    public UserMagicFolder9MF()
    {
        this.folderId = 976;
        this.variableName = "$USER_MAGIC_FOLDER_9$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_9$";
        this.platforms = 1024;
        register();
    }
}
