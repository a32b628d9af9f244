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
        // getUsableSpace returns 0 for a path that does not exist, so 0 on a missing root becomes
        // -1. 0 on an existing root stays 0.
        return free == 0L && !root.exists() ? -1L : free;
    }

    /**
     * Whether the file lies below this folder; a file not made yet is judged by its nearest
     * existing folder.
     */
    public boolean accepts(File file) {
        try {
            // The root is canonicalized too, so both sides are compared with links resolved. An
            // IOException rejects the file.
            return liesBelow(file, root.getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Whether the file, or for a file not made yet its nearest existing folder, is the folder of
     * the given path or lies below it (DfVolume too).
     */
    static boolean liesBelow(File file, String rootPath) throws IOException {
        // Made absolute first, so a relative path is walked up against the working directory. When
        // no ancestor exists the answer is false.
        File existing = file.getAbsoluteFile();
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        if (existing == null) {
            return false;
        }
        String path = existing.getCanonicalPath();
        // The separator is appended so that "/opt" does not take "/optional". A root already
        // ending in it, like "/", is used as is.
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator);
    }

    public String toString() {
        return "LinuxVolume: " + root.getPath();
    }
}
