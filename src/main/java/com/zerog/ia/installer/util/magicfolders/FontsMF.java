/*
 * The fonts folder, $FONTS$, looked up with id 20 on Windows and the Mac.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.Platform;

public class FontsMF extends AbstractSystemMF
{
    public FontsMF()
    {
        folderId = 20;
        variableName = "$FONTS$";
        shortVisualName = FolderConstants.fontsName;
        // Windows and the Mac.
        platforms = 1 | 2048;
        register();
    }

    public void resolvePath()
    {
        // On platforms other than Windows and the Mac, the path stays as it was.
        findSystemPath(Platform.isMacintosh, "Fonts");
    }
}
