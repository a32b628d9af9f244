/*
 * Supplies the temporary directory, computed afresh on every getPath call from the system temp
 * directory.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.ZeroGTempDir;
import unnamed.Platform;

public class TempMF extends MagicFolder
{
    public TempMF() {
        this.folderId = 1113;
        this.variableName = "$TEMP_DIR$";
        this.shortVisualName = FolderConstants.tempDirName;
        this.platforms = 131072;
        register();
    }

    /**
     * Left empty because getPath never reads path.
     */
    public void resolvePath() {
    }

    public String getPath() {
        String tDir = "";
        try {
            tDir = ZeroGTempDir.getSystemTempDir().toString();
            // A bare drive such as "C:" needs a trailing backslash.
            if ((Platform.isWindows) && (tDir != null) && (tDir.endsWith(":"))) {
                tDir = tDir + "\\";
            }
        }
        catch (Exception e) {
            System.err.println("MagicFolder: Could not determine the temp directory.");
            e.printStackTrace();
            // If the temp directory lookup throws, the error is logged and the user's home
            // directory is returned instead.
            tDir = System.getProperty("user.home");
        }
        return tDir;
    }
}
