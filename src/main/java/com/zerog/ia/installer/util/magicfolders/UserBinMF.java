/*
 * Maps the folder to the fixed /usr/bin on Unix; on other platforms resolvePath leaves path
 * untouched.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;

public class UserBinMF extends MagicFolder
{
    public UserBinMF()
    {
        this.folderId = 986;
        this.variableName = "$UNIX_USR_BIN$";
        this.shortVisualName = "/usr/bin";
        this.platforms = 4;
        register();
    }

    public void resolvePath() {
        if (Platform.isUnix)
            this.path = "/usr/bin";
    }
}
