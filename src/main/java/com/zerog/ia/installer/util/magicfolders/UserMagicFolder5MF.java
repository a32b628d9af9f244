/*
 * Defines user magic folder 5 under id 988 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder5MF extends UserMagicFolder
{
    public UserMagicFolder5MF()
    {
        this.folderId = 988;
        this.variableName = "$USER_MAGIC_FOLDER_5$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_5$";
        this.platforms = 1024;
        register();
    }
}
