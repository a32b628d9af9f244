package com.zerog.util.expanders;

import unnamed.ZeroGExpandListener;

/**
 * The folder action (PatternMatchingZipper) that an ExpandToDiskPMZ writes files for: besides the
 * progress, it records each file and folder written and applies their permissions.
 */
public interface ExpandPMZListener extends ZeroGExpandListener {

    /**
     * A file or folder was written at filePath. truncateDir: the folder did not exist before this
     * expansion made it (false for files and for folders that were already there).
     */
    void writeFilePathToInstallerLog(String filePath, boolean dir, boolean truncateDir);

    /**
     * The permissions stored with the entry (PatternMatchingZipper.permissionsKey), or null when
     * it has none, for the file or folder written at fileName.
     */
    void handlePermissionedEntry(String fileName, String perms, boolean dir);

    /**
     * Whether the files written are to be recorded at all.
     */
    boolean isLoggingEnabled();

    /**
     * Whether folders, not only files, are to be recorded.
     */
    boolean shouldLogDirectory();
}
