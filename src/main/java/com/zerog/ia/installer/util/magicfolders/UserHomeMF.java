/*
 * Resolves the user's home folder, preferring the USERPROFILE value on Windows, and canonicalizes
 * any non-null result; the folder also answers to a second variable name.
 */
package com.zerog.ia.installer.util.magicfolders;

import unnamed.FolderConstants;
import unnamed.Platform;

public class UserHomeMF extends MagicFolder
{
    public UserHomeMF()
    {
        this.folderId = 994;
        this.variableName = "$UNIX_USER_HOME$";
        this.altVariableName = "$USER_HOME$";
        this.shortVisualName = FolderConstants.homeDirectory;
        this.platforms = 131072;
        register();
    }

    public void resolvePath() {
        if (Platform.isWindows) {
            this.path = System.getProperty("lax.nl.env.USERPROFILE");
            // Falls back to user.home and then to "/", so the endsWith check below never sees
            // null.
            if (this.path == null) {
                this.path = System.getProperty("user.home");
                if (this.path == null)
                    this.path = "/";
            }
            // A bare drive such as "D:" becomes "D:\".
            if (this.path.endsWith(":"))
            {
                this.path += "\\";
            }
        }
        else if (Platform.isMacClassic) {
            this.path = "/";
        }
        else
        {
            this.path = System.getProperty("user.home");
        }

        if (this.path != null)
            this.path = MagicFolder.getCanonicalPath(this.path);
    }
}
