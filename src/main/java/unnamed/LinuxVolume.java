package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A folder at the root of a Linux system taken as a volume: it holds the files below it, and its
 * free space is that of the file system it lies on.
 */
public class LinuxVolume implements Volume {

    private final File root;

    public LinuxVolume(File root) {
        this.root = root;
    }

    /** The volume's name: its path. */
    public String getSeparator() {
        return root.getPath();
    }

    public boolean isAccessible() {
        return root.isDirectory() && root.canRead();
    }

    /** Bytes free for this user on the volume's file system, or -1 when unknown. */
    public long getMaxSize() {
        long free = root.getUsableSpace();
        return free == 0L && !root.exists() ? -1L : free;
    }

    /**
     * Whether the file lies below this folder; a file not made yet is judged by its nearest
     * existing folder.
     */
    public boolean accepts(File file) {
        File existing = file.getAbsoluteFile();
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        if (existing == null) {
            return false;
        }
        try {
            String path = existing.getCanonicalPath();
            String rootPath = root.getCanonicalPath();
            return path.equals(rootPath) || path.startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public String toString() {
        return "LinuxVolume: " + root.getPath();
    }
}
