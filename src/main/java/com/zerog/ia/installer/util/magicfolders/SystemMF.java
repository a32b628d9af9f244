package com.zerog.ia.installer.util.magicfolders;

import unnamed.ZeroGFolderNames;
import unnamed.Platform;
import unnamed.ZeroGWin32Folders;
import unnamed.ZeroGMacFolders;

public class SystemMF extends MagicFolder
{
    public SystemMF()
    {
        // Other folders look up this id, so the drive root and the PATH fallback both depend on
        // it.
        this.folderId = 254;
        this.variableName = "$SYSTEM$";
        this.shortVisualName = ZeroGFolderNames.systemName;
        this.platforms = 131072;
        register();
    }

    public void resolvePath() {
        try {
            // User mode takes precedence over every platform branch and uses the home directory.
            if (Platform.isUserMode())
                this.path = System.getProperty("user.home");
            else if ((Platform.isMacClassic) || (Platform.isMacOSX))
                this.path = ZeroGMacFolders.findFolderPath(this.folderId);
            else if (Platform.isWindows)
                this.path = ZeroGWin32Folders.getFolderPath(this.folderId);
            else if (Platform.isUnix)
                this.path = "/usr/local/bin";
        }
        catch (Exception re) {
            // A failed lookup is only logged; path keeps its previous value.
            System.err.println("MagicFolder: Could not set System.");
            re.printStackTrace();
        }
    }
}
