/*
 * Builds the path for id 26, bound to $WIN_QUICK_LAUNCH_BAR$, directly in getPath from other
 * variables; resolvePath is empty. Because the override replaces MagicFolder.getPath, the stored
 * path, lazy resolution and separator cleanup are never used, and the result keeps its trailing
 * backslash.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.ia.installer.util.VariableManager;
import unnamed.FolderConstants;
import unnamed.Platform;

public class QuickLaunchMF extends MagicFolder
{
    public QuickLaunchMF()
    {
        folderId = 26;
        variableName = "$WIN_QUICK_LAUNCH_BAR$";
        shortVisualName = FolderConstants.win32QuickLaunchName;
        platforms = 1;
        register();
    }

    public void resolvePath()
    {
    }

    public String getPath()
    {
        String fullPath = "";
        if (Platform.isWindows)
        {
            String windirPath = "";
            // NT and 2000 base the path on $lax.nl.env.USERPROFILE$, and every other Windows
            // version uses $WIN_WINDOWS$. Each is expanded through the VariableManager.
            if (!Platform.isWindowsNT && !Platform.isWindows2000)
            {
                windirPath = VariableManager.getInstance().substitute("$WIN_WINDOWS$");
            }
            else
            {
                windirPath = VariableManager.getInstance().substitute("$lax.nl.env.USERPROFILE$");
            }
            fullPath = windirPath + "\\Application Data\\Microsoft\\Internet Explorer\\Quick Launch\\";
        }
        else
        {
            // Off Windows the result is the expanded $UNIX_USER_HOME$, with no subfolder appended.
            fullPath = VariableManager.getInstance().substitute("$UNIX_USER_HOME$");
        }
        return fullPath;
    }
}
