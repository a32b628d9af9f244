package com.zerog.ia.installer.actions;

import java.io.File;
import java.io.IOException;

import unnamed.CopyProgress;
import unnamed.GenericFileRecoveryException;
import unnamed.InstallFileUtil;

/**
 * A copy of a whole folder to another place on the target system (the bundled Java VM, say),
 * file by file through CopyFile.
 */
public class CopyDirectory {

    /**
     * Copies the files of the source folder into the destination folder, made if missing.
     *
     * @param recursive     also the folders below, each into a folder of its name
     * @param skipExisting  leave a file that is already at the destination as it is
     * @param progress      told of each file copied; may be null
     * @param keepTimes     give each copy its source's modification time
     */
    public static void copyDirectory(File source, String destination, boolean recursive, boolean skipExisting,
            CopyProgress progress, boolean keepTimes) throws IOException, GenericFileRecoveryException {
        File destDir = new File(destination);
        // An existing folder passes. mkdirs also makes missing parents. A plain file with that
        // name fails here.
        if (!destDir.isDirectory() && !destDir.mkdirs()) {
            throw new IOException("Cannot create directory " + destDir.getAbsolutePath());
        }
        String[] names = source.list();
        // list() gives null when the source is not a folder or cannot be read. That is an error
        // here, not a copy of nothing.
        if (names == null) {
            throw new IOException("Cannot read directory " + source.getAbsolutePath());
        }
        for (int i = 0; i < names.length; i++) {
            File from = new File(source, names[i]);
            File to = new File(destDir, names[i]);
            if (from.isDirectory()) {
                // Without recursive, subfolders are skipped entirely: not even an empty folder is
                // made.
                if (recursive) {
                    copyDirectory(from, to.getPath(), true, skipExisting, progress, keepTimes);
                }
            } else if (!(skipExisting && to.exists())) {
                // No in-use handling here, so a destination that is in use fails the copy.
                CopyFile copy = CopyFile.copy(from, to, false);
                if (keepTimes) {
                    // copy.destination, not to: the data may have gone to a file that is moved
                    // onto the destination at reboot.
                    InstallFileUtil.setLastModifiedTime(copy.destination, from.lastModified());
                }
                if (progress != null) {
                    // Reported after the copy, with the source's length. Skipped files are not
                    // reported.
                    progress.fileCopied(to, from.length());
                }
            }
        }
    }
}
