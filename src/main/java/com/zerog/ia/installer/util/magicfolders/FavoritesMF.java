/*
 * A Windows-only folder, $WIN_FAVORITES$, resolved by AbstractWin32MF through Win32FolderFinder
 * with id 6.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;

public class FavoritesMF extends AbstractWin32MF
{
    public FavoritesMF()
    {
        folderId = 6;
        variableName = "$WIN_FAVORITES$";
        shortVisualName = FolderConstants.win32FavoritesName;
        register();
    }
}
