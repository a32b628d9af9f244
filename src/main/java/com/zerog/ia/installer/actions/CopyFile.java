package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.Installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.FileStream;
import unnamed.FileStreamFactory;
import unnamed.GenericFileRecoveryException;
import unnamed.ResultStatus;
import unnamed.InstallFileUtil;

/**
 * A copy of one file to another place on the target system, made through the platform's file
 * streams; the copy says where the data went.
 */
public class CopyFile {

    public File source;

    /**
     * The file the data was written to: the destination, or the file that is moved onto it at
     * the next reboot when the destination was in use.
     */
    public File destination;

    private CopyFile(File source, File destination) {
        this.source = source;
        this.destination = destination;
    }

    public static CopyFile copy(File source, File destination) throws IOException, GenericFileRecoveryException {
        // The short form never handles a destination in use.
        return copy(source, destination, false);
    }

    /**
     * Copies the file. With inUseHandling, a destination that is in use (a running program) is
     * renamed away or replaced at the next reboot instead of failing the copy.
     */
    public static CopyFile copy(File source, File destination, boolean inUseHandling) throws IOException, GenericFileRecoveryException {
        FileStream out = FileStreamFactory.getInstance().createStream(destination.getAbsolutePath());
        // The inUseHandling flag reaches the stream through this setter.
        out.setProgressEnabled(inUseHandling);
        ResultStatus result = out.writeStream(new FileInputStream(source));
        // A pendingPath means the data went elsewhere until a reboot. Callers that set times must
        // use the returned destination, not the one they passed.
        File written = result.pendingPath != null ? new File(result.pendingPath) : destination;
        return new CopyFile(source, written);
    }

    /**
     * Copies the file and gives the copy the time the installer's file time setting asks for
     * (1: the source's time, 2: the installer's fixed time, 0: the time of writing).
     */
    public static CopyFile copy(File source, File destination, Installer installer, boolean inUseHandling) throws IOException, GenericFileRecoveryException {
        CopyFile copy = copy(source, destination, inUseHandling);
        // Without an installer, the copy keeps the time of writing.
        if (installer != null) {
            int behavior = installer.getFileModificationTimestampBehavior();
            // Any setting other than 1 or 2 leaves the time of writing.
            if (behavior == 1) {
                InstallFileUtil.setLastModifiedTime(copy.destination, source.lastModified());
            } else if (behavior == 2) {
                InstallFileUtil.setLastModifiedTime(copy.destination, installer.getFileModificationTimestamp());
            }
        }
        return copy;
    }
}
