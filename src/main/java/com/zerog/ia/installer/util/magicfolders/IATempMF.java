package com.zerog.ia.installer.util.magicfolders;

import java.io.IOException;

import unnamed.FolderConstants;
import unnamed.ZeroGTempDir;

/**
 * The installer's own temporary folder, made once in the system temp folder and removed with the
 * other folders the installer made there.
 */
public class IATempMF extends MagicFolder
{
    public IATempMF()
    {
        folderId = 1114;
        variableName = "$INSTALLER_TEMP_DIR$";
        shortVisualName = FolderConstants.iaTempDirName;
        platforms = 131072;
        register();
    }

    public void resolvePath()
    {
        try
        {
            path = ZeroGTempDir.getSessionTempDir().toString();
        }
        catch (IOException e)
        {
            // The folder could not be made. The path keeps its earlier value, and the install is
            // not stopped here.
            System.err.println("MagicFolder: Could not make the installer's temp directory.");
            e.printStackTrace();
        }
    }
}
