/*
 * Supplies the PATH search string: on Unix and Windows it is the lax.nl.env.path value, with a
 * fallback built when that value is missing or empty. Other platforms use folder 159 alone.
 */
package com.zerog.ia.installer.util.magicfolders.priv;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import unnamed.Platform;

public class PathStringMF extends MagicFolder
{
    public PathStringMF()
    {
        this.folderId = 1122;
        this.variableName = "";
        this.shortVisualName = "Environment PATH";
        this.platforms = 0;
        this.path = "";
    }

    public void resolvePath() {
        if (Platform.isUnix) {
            this.path = System.getProperty("lax.nl.env.path");
            if ((this.path == null) || (this.path.length() == 0)) {
                // The Unix fallback is a fixed list of common binary directories.
                this.path = "/bin:/usr/bin:/usr/local/bin:/opt/gnu/bin:/usr/gnu/bin";
            }
        }
        else if (Platform.isWindows) {
            this.path = System.getProperty("lax.nl.env.path");
            if ((this.path == null) || (this.path.length() == 0))
            {
                // The Windows fallback starts with folder 159 and the system folder (id 254), each
                // followed by ";", then adds folders 156 and 157, the latter being
                // SystemDriveRootMF's id.
                this.path = (MagicFolder.get(159).getPath() + ";");
                this.path = (this.path + MagicFolder.get(254).getPath() + ";");
                String windows95Folder = MagicFolder.get(156).getPath() + ";";
                String windowsNTFolder = MagicFolder.get(157).getPath();
                if (windows95Folder.equals(windowsNTFolder))
                    this.path += windows95Folder;
                else
                    this.path = (this.path + windows95Folder + ";" + windowsNTFolder);
            }
        }
        else
            this.path = MagicFolder.get(159).getPath();
    }

    public void update(Object observable)
    {
    }
}
