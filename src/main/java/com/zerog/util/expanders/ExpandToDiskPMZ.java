package com.zerog.util.expanders;

import com.zerog.common.io.codecs.macbinary.MBDecoderFactory;
import com.zerog.common.io.codecs.macbinary.decoding.MBDecoder;
import com.zerog.ia.installer.IAStatusLog;
import com.zerog.ia.installer.actions.PatternMatchingZipper;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.FileStreamFactory;
import unnamed.GenericFileRecoveryException;
import unnamed.TargetCheck;
import unnamed.InstallFileUtil;

/**
 * Expands the archive a folder action (PatternMatchingZipper) built into its destination folder,
 * read as a stream. Each entry carries its permissions and time in the action's metadata
 * (PatternMatchingZipper.readMetadata). The listeners record what is written and apply the
 * permissions; the target check decides whether an existing file is replaced.
 */
public class ExpandToDiskPMZ extends ExpandToDiskJar {

    /**
     * A second list alongside the base one. Only listeners of the PMZ kind get the per-entry
     * calls, and each of them is also in the base list for progress.
     */
    private Vector pmzListeners = new Vector();

    private TargetCheck targetCheck;

    /** 0: files keep the time they are written at; 1: the time stored with the entry; 2: timestamp. */
    private int timestampBehavior = 0;

    /**
     * Used only when timestampBehavior is 2. It stays -1 until set.
     */
    private long timestamp = -1L;

    /**
     * A running total for one whole expansion. expand resets it and the counting stream adds to
     * it.
     */
    private long bytesWritten;

    public ExpandToDiskPMZ() {
    }

    public void addExpandListener(ExpandPMZListener listener) {
        super.addExpandListener(listener);
        if (listener != null && !pmzListeners.contains(listener)) {
            pmzListeners.addElement(listener);
        }
    }

    public void setTargetCheck(TargetCheck targetCheck) {
        this.targetCheck = targetCheck;
    }

    public void setFileModificationTimestampBehavior(int behavior) {
        timestampBehavior = behavior;
    }

    public void setFileModificationTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Writes every entry of the archive under destDir (which ends with a separator). Folders are
     * made as needed; a file the target check refuses is skipped and its status logged. With
     * macBinary each file entry is a MacBinary file, decoded to its forks. The paths of the
     * files written are added to installedFiles when it is given. uninstall is the action's own
     * setting, which its listener records with each path.
     */
    public void expand(InputStream archive, String destDir, boolean uninstall, boolean macBinary,
            Vector installedFiles) throws IOException {
        ZipInputStream zip = new ZipInputStream(archive);
        // One wrapper serves every entry, because ZipInputStream yields each entry's data in turn.
        // The wrapper ignores close, so a writer that closes its source leaves the archive open
        // for the next entry.
        InputStream entryData = new CountingInputStream(zip);
        Vector folders = new Vector();
        Vector folderTimes = new Vector();
        bytesWritten = 0;
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                Hashtable metadata = readMetadata(entry);
                String perms = (metadata == null) ? null : (String) metadata.get(PatternMatchingZipper.permissionsKey);
                // Without metadata the zip's own entry time is used; with metadata, the hex time
                // the action stored.
                long entryTime = (metadata == null) ? entry.getTime()
                        : InstallFileUtil.parseHexTime((String) metadata.get(PatternMatchingZipper.timeKey));
                String name = entry.getName();
                // Folder entries end in '/'. Stripping it, as in "a/b/" to "a/b", gives the
                // folder's own path for File.
                while (name.endsWith("/")) {
                    name = name.substring(0, name.length() - 1);
                }
                // destDir must end with a separator, or "dest" + "a/b" would become "desta/b".
                File target = new File(destDir + name.replace('/', File.separatorChar));

                if (entry.isDirectory()) {
                    // Folders that already exist are not reported to the listeners, because
                    // makeFolders returns early for them.
                    makeFolders(target, perms);
                    // Remembered so their times can be set after all files are written.
                    folders.addElement(target);
                    folderTimes.addElement(new Long(entryTime));
                    continue;
                }
                // A file's folders may have no entry of their own, or may come after it. They are
                // made here with the default (null) permissions.
                makeFolders(target.getParentFile(), null);

                if (targetCheck != null) {
                    targetCheck.path = target.getPath();
                    // -99 is TargetCheck's "no source time" (the time checks then let the file in).
                    targetCheck.sourceTime = (entryTime == -1L) ? -99L : entryTime;
                    if (!targetCheck.shouldInstall()) {
                        IAStatusLog.getInstance().addStatus(targetCheck.getStatus());
                        // The skipped entry's data is left unread; getNextEntry moves past it.
                        continue;
                    }
                }

                if (macBinary) {
                    MBDecoder decoder = MBDecoderFactory.createDecoder();
                    decoder.setOverrideOutput(true);
                    decoder.setSource(entryData);
                    // From here on the file the decoder returns is used, not the entry's path.
                    target = decoder.decode(target.getParent(), target.getName());
                } else {
                    try {
                        FileStreamFactory.getInstance().createStream(target.getPath()).writeStream(entryData, false);
                    } catch (GenericFileRecoveryException e) {
                        // Turned into an IOException so that callers deal with one kind of
                        // failure.
                        throw new IOException("Could not write " + target.getPath() + ": " + e.getMessage());
                    }
                }
                // With behavior 0 nothing is set, and the file keeps the time it was written at.
                stampTime(target, entryTime);
                for (Enumeration e = pmzListeners.elements(); e.hasMoreElements();) {
                    ExpandPMZListener listener = (ExpandPMZListener) e.nextElement();
                    // Permissions are passed every time, null included. Only the logging depends
                    // on the listener's settings.
                    listener.handlePermissionedEntry(target.getPath(), perms, false);
                    if (listener.isLoggingEnabled()) {
                        listener.writeFilePathToInstallerLog(target.getPath(), false, false);
                    }
                }
                if (installedFiles != null) {
                    installedFiles.addElement(target.getPath());
                }
            }
        } finally {
            // This also closes the caller's archive stream, on success and on failure.
            zip.close();
        }
        // Folder times last: the files written into a folder change its time.
        for (int i = folders.size() - 1; i >= 0; i--) {
            stampTime((File) folders.elementAt(i), ((Long) folderTimes.elementAt(i)).longValue());
        }
    }

    private static Hashtable readMetadata(ZipEntry entry) {
        // An entry with no extra field has no metadata. Unreadable metadata also gives null, so
        // the zip's own time is used for it.
        if (entry.getExtra() == null) {
            return null;
        }
        try {
            return PatternMatchingZipper.readMetadata(entry);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Makes the folder and the missing ones above it, top down, telling the listeners of each
     * one made (perms for the folder itself, the defaults for those above it).
     */
    private void makeFolders(File folder, String perms) throws IOException {
        // Recursion stops at the top of the path or at the first folder that already exists.
        if (folder == null || folder.isDirectory()) {
            return;
        }
        makeFolders(folder.getParentFile(), null);
        // A failed mkdir is accepted when the folder exists anyway, for example when it was made
        // by someone else meanwhile.
        if (!folder.mkdir() && !folder.isDirectory()) {
            throw new IOException("Could not create the folder " + folder.getPath());
        }
        for (Enumeration e = pmzListeners.elements(); e.hasMoreElements();) {
            ExpandPMZListener listener = (ExpandPMZListener) e.nextElement();
            listener.handlePermissionedEntry(folder.getPath(), perms, true);
            if (listener.isLoggingEnabled() && listener.shouldLogDirectory()) {
                // The folder is always new here, since existing ones returned above; hence true,
                // true.
                listener.writeFilePathToInstallerLog(folder.getPath(), true, true);
            }
        }
    }

    private void stampTime(File file, long entryTime) {
        if (timestampBehavior == 1) {
            InstallFileUtil.setLastModifiedTime(file, entryTime);
        } else if (timestampBehavior == 2) {
            InstallFileUtil.setLastModifiedTime(file, timestamp);
        }
    }

    /**
     * The current entry's data, left open at its end (the next entry follows), counting the
     * bytes read into the expansion's total for the listeners.
     */
    private class CountingInputStream extends FilterInputStream {

        CountingInputStream(InputStream in) {
            super(in);
        }

        public int read() throws IOException {
            int b = super.read();
            if (b != -1) {
                bytesWritten++;
                // Single-byte reads fire an event per byte.
                fireBytesWritten(bytesWritten);
            }
            return b;
        }

        public int read(byte[] buffer, int offset, int length) throws IOException {
            int n = super.read(buffer, offset, length);
            if (n > 0) {
                bytesWritten += n;
                fireBytesWritten(bytesWritten);
            }
            return n;
        }

        /**
         * Ignored so that the zip stream stays open for the following entries; expand closes it at
         * the end.
         */
        public void close() {
        }
    }
}
