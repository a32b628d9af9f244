/*
 * Builds one search string listing every volume known to VolumeManager; the constructor does not
 * register this folder, and it has no variable name.
 */
package com.zerog.ia.installer.util.magicfolders.priv;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.util.Enumeration;

import unnamed.VolumeManager;
import unnamed.Volume;

public class AllVolumesMF extends MagicFolder
{
    public AllVolumesMF()
    {
        this.folderId = 1120;
        this.variableName = "";
        this.shortVisualName = "All Volumes";
        this.platforms = 0;
        this.path = "";
    }

    // Joins all volumes with the path separator.
    public void resolvePath() {
        Enumeration volumeEnum = VolumeManager.getInstance().getVolumes();
        String pathSep = System.getProperty("path.separator");
        this.path = "";
        while (volumeEnum.hasMoreElements()) {
            Volume thisVolume = (Volume)volumeEnum.nextElement();
            this.path = (this.path + thisVolume.getSeparator() + pathSep);
        }
        // Drops the final one-character path separator: volume values "A" and "B" with ";" give
        // "A;B;" and then "A;B".
        this.path = this.path.substring(0, this.path.length() - 1);
    }

    /**
     * Ignores notifications, so path changes only when resolvePath runs.
     */
    public void update(Object observable)
    {
    }
}
