/*
 * Resolves the folder for id 981 and registers it under $MAC_PREFERENCES$. On Mac OS X with native
 * code disabled, it builds the path from the user home folder (id 994) plus /Library/Preferences.
 * Otherwise, on either Mac platform, it asks MacFolderFinder for the id. On other platforms
 * resolvePath leaves path as it was.
 */
package com.zerog.ia.installer.util.magicfolders;

import java.io.IOException;

import unnamed.FolderConstants;
import unnamed.MacFolderFinder;
import unnamed.Platform;

public class PreferencesMF extends AbstractMacOSCommonMF
{
    public PreferencesMF()
    {
        folderId = 981;
        variableName = "$MAC_PREFERENCES$";
        shortVisualName = FolderConstants.preferencesFolder;
        register();
    }

    public void resolvePath()
    {
        try
        {
            if (Platform.isMacOSX && Platform.isNativeDisabled())
            {
                path = MagicFolder.get(994).getPath() + "/Library/Preferences";
            }
            else if (Platform.isMacClassic || Platform.isMacOSX)
            {
                try
                {
                    path = MacFolderFinder.findFolderPath(folderId);
                    // On Mac OS X a null lookup falls back to the home-based path; on Mac Classic
                    // a null is stored as it is.
                    if (Platform.isMacOSX && path == null)
                    {
                        path = MagicFolder.get(994).getPath() + "/Library/Preferences";
                    }
                }
                catch (IOException e)
                {
                    // Only Mac OS X has a fallback here. On Mac Classic the trace is printed and
                    // path keeps its earlier value, because the assignment never happened.
                    if (Platform.isMacOSX)
                    {
                        System.err.println("Unable to set user's Preferences Magic Folder. Using default");
                        path = MagicFolder.get(994).getPath() + "/Library/Preferences";
                    }
                    else
                        e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            // Any other exception is logged with the folder's short name, and path keeps its last
            // assigned value.
            System.err.println("MagicFolder: Could not set the " + getShortVisualName() + ".");
            e.printStackTrace();
        }
    }
}
