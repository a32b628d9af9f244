package com.zerog.ia.installer.context;

import com.zerog.ia.installer.FileAction;
import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.IOException;

/**
 * What a file action asks of whatever runs it (the Installer, unless another context is set):
 * where its source files come from, the file times and permissions to give what it installs, and
 * where in the tree an action moved to another folder goes.
 */
public interface FileActionContext {

    /**
     * The source file kept under the name in the installer's archives.
     */
    public FileActionResource getFileActionResource(String resourceName) throws IOException;

    /**
     * 0 leaves installed files with the time they get on writing, 1 gives them their source's
     * time, 2 the fixed time of getFileModificationTimestamp.
     */
    public int getFileModificationTimestampBehavior();

    /**
     * Used only when getFileModificationTimestampBehavior() returns 2.
     */
    public long getFileModificationTimestamp();

    /**
     * The default mode of installed files on Unix (not Mac OS X); null or "" when none is set.
     */
    public String getUnixPermissions();

    /**
     * The default mode of installed files on Mac OS X; null or "" when none is set.
     */
    public String getMacOSXPermissions();

    /**
     * Puts fa in the tree under magicFolder, the folder it was moved to.
     */
    public void addFileActionToDestinationFolder(FileAction fa, MagicFolder magicFolder);
}
