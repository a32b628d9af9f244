/*
 * Defines user magic folder 4 under id 989 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder4MF extends UserMagicFolder
{
    public UserMagicFolder4MF()
    {
        this.folderId = 989;
        this.variableName = "$USER_MAGIC_FOLDER_4$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_4$";
        this.platforms = 1024;
        register();
    }
}
