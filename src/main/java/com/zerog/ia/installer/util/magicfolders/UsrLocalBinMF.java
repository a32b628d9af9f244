/*
 * Maps the folder to the fixed /usr/local/bin on Unix, the same value SystemMF uses there; on
 * other platforms resolvePath leaves path untouched.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.Platform;

public class UsrLocalBinMF extends MagicFolder
{
    public UsrLocalBinMF()
    {
        this.folderId = 995;
        this.variableName = "$UNIX_USR_LOCAL_BIN$";
        this.shortVisualName = "/usr/local/bin";
        this.platforms = 4;
        register();
    }

    public void resolvePath() {
        if (Platform.isUnix)
            this.path = "/usr/local/bin";
    }
}
