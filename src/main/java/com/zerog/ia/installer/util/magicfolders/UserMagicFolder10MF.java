/*
 * Defines user magic folder 10 under id 975 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder10MF extends UserMagicFolder
{
    public UserMagicFolder10MF()
    {
        this.folderId = 975;
        this.variableName = "$USER_MAGIC_FOLDER_10$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_10$";
        this.platforms = 1024;
        register();
    }
}
