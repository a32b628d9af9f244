package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A mounted file system as df reports it: its mount point and the space available on it.
 */
public class DfVolume implements Volume {

    private final DiskFreeEntry entry;

    /**
     * The entry may be null when df knows no file system for a path; the volume then accepts
     * nothing and its size is unknown.
     */
    public DfVolume(DiskFreeEntry entry) {
        this.entry = entry;
    }

    /** The volume's name: its mount point. */
    public String getSeparator() {
        // An empty name when there is no entry, so this never returns null.
        return entry == null ? "" : entry.mountPoint;
    }

    public boolean isAccessible() {
        // True only with an entry whose mount point this process can read.
        return entry != null && new File(entry.mountPoint).canRead();
    }

    /** Bytes available on the file system, or -1 when unknown. */
    public long getMaxSize() {
        return entry == null ? -1L : entry.available;
    }

    /**
     * Whether the file lies below the mount point; a file not made yet is judged by its nearest
     * existing folder.
     */
    public boolean accepts(File file) {
        if (entry == null) {
            return false;
        }
        try {
            // An IOException while comparing paths counts as not accepted rather than being passed
            // on.
            return LinuxVolume.liesBelow(file, entry.mountPoint);
        } catch (IOException e) {
            return false;
        }
    }

    public String toString() {
        return "DfVolume: " + getSeparator();
    }
}
