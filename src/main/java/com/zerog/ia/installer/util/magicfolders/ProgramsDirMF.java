/*
 * Resolves the folder for id 159, bound to $PROGRAMS_DIR$. resolvePath starts from the canonical
 * user home, then replaces it by platform: a registry value or a derived default on Windows, a
 * MacFolderFinder lookup on Mac Classic, and /Applications on Mac OS X. The mask 131072 makes
 * isSupported true on every platform.
 */
package com.zerog.ia.installer.util.magicfolders;

import com.zerog.util.nativelib.win32.Registry;

import java.io.IOException;

import unnamed.FolderConstants;
import unnamed.MacFolderFinder;
import unnamed.Platform;

public class ProgramsDirMF extends MagicFolder
{
    public ProgramsDirMF()
    {
        folderId = 159;
        variableName = "$PROGRAMS_DIR$";
        shortVisualName = FolderConstants.programsDirName;
        platforms = 131072;
        register();
    }

    public void resolvePath()
    {
        // The canonical user home is the default. It stays the result in design mode off Windows,
        // on platforms not matched below such as Unix, and on Mac Classic when the lookup fails.
        path = System.getProperty("user.home");
        path = MagicFolder.getCanonicalPath(path);
        // In design mode the registry is not read: Windows gets a fixed default and other
        // platforms keep the user home.
        if (Platform.isDesignMode())
        {
            if (Platform.isWindows)
            {
                path = "C:\\Program Files";
            }
        }
        else if (Platform.isWindows)
        {
            String progFilesDirStr = getProgramFilesDirFromRegistry();
            // Both null (the key or value could not be read) and an empty value fall through to
            // the drive-root default.
            if (progFilesDirStr != null && !"".equals(progFilesDirStr))
            {
                path = progFilesDirStr;
            }
            else
            {
                String sysDriveRoot = MagicFolder.get(157).getPath();
                if (!sysDriveRoot.equals(""))
                {
                    // Assumes the root has at least three characters and keeps that prefix. For
                    // example, a root of D:\ gives D:\Program Files.
                    path = sysDriveRoot.substring(0, 3) + "Program Files";
                }
                else
                {
                    path = "C:\\Program Files";
                }
            }
        }
        else if (Platform.isMacClassic)
        {
            try
            {
                path = MacFolderFinder.findFolderPath(folderId);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else if (Platform.isMacOSX)
        {
            path = "/Applications";
        }
    }

    /**
     * Returns the ProgramFilesDir string, or null when the key cannot be opened or the value
     * cannot be read. The key is closed in both branches and close errors are ignored, so no
     * Exception escapes this method.
     */
    private static String getProgramFilesDirFromRegistry()
    {
        int handle1 = 0;
        boolean flagOpened = false;
        String output;
        try
        {
            String keyAdd = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion";
            // HKEY_LOCAL_MACHINE with KEY_READ access
            handle1 = Registry.openKey(-2147483646, keyAdd, 131097);
            flagOpened = true;
        }
        catch (Exception e2)
        {
            flagOpened = false;
        }
        if (flagOpened)
        {
            String keyType1 = "ProgramFilesDir";
            String programFilesDir = null;
            try
            {
                programFilesDir = Registry.getStringValue(handle1, keyType1);
            }
            catch (Exception e)
            {
                programFilesDir = null;
            }
            try
            {
                Registry.closeKey(handle1);
            }
            catch (Exception e2)
            {
            }
            output = programFilesDir;
        }
        else
        {
            try
            {
                // Reached with handle1 still 0 because the open failed; any error from closing it
                // is swallowed.
                Registry.closeKey(handle1);
            }
            catch (Exception e2)
            {
            }
            output = null;
        }
        return output;
    }
}
