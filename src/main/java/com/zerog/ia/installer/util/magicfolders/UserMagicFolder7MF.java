/*
 * Defines user magic folder 7 under id 978 and registers it on construction; path handling comes
 * from UserMagicFolder.
 */
package com.zerog.ia.installer.util.magicfolders;

public class UserMagicFolder7MF extends UserMagicFolder
{
    public UserMagicFolder7MF()
    {
        this.folderId = 978;
        this.variableName = "$USER_MAGIC_FOLDER_7$";
        this.shortVisualName = "$USER_MAGIC_FOLDER_7$";
        this.platforms = 1024;
        register();
    }
}
