package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A file whose path is written with this platform's separators, whichever of '/' and '\' it was
 * given with.
 */
public class PlatformFile extends File {

    public PlatformFile(String path) {
        super(Platform.normalizeSeparators(path));
    }

    public PlatformFile(File file) {
        // The path is normalised again, so the separators follow this platform whichever the given
        // file used.
        this(file.getPath());
    }

    public PlatformFile(String parent, String child) {
        super(Platform.normalizeSeparators(parent), Platform.normalizeSeparators(child));
    }

    public PlatformFile(File parent, String child) {
        // The parent is taken as it is, and only the child is normalised.
        super(parent, Platform.normalizeSeparators(child));
    }

    /**
     * The file's last name: "c.txt" for "a/b/c.txt"; a root keeps its path ("/", "C:\").
     */
    public static String nameOf(File file) {
        String name = file.getName();
        // An empty name comes from a root or an empty path, so the path is used in its place.
        return name.length() == 0 ? file.getPath() : name;
    }

    /**
     * The canonical path, or the absolute path when the file system cannot work it out.
     */
    public static String canonicalPath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /**
     * This file's path as seen from the folder at base: "../jre" for /opt/app/jre seen from
     * /opt/app/bin; the absolute path when the two have no common root.
     */
    public String getRelativePath(String base) {
        try {
            // Both paths are made absolute and normalised first. relativize needs two paths of the
            // same kind, and normalising removes "." and ".." steps.
            java.nio.file.Path from = new File(base).getAbsoluteFile().toPath().normalize();
            java.nio.file.Path to = getAbsoluteFile().toPath().normalize();
            // Equal paths give an empty string.
            return from.relativize(to).toString();
        } catch (IllegalArgumentException e) {
            // Different roots, such as two Windows drives, make relativize throw.
            return getAbsolutePath();
        }
    }

    /**
     * Readies an installed file for the Mac file typer: a file its owner cannot write gets the
     * owner's write permission, as its Finder information could not be set otherwise (the modes
     * the installer gives its files are queued in the chmod batch, FileCommandBatch).
     */
    public static void prepare(File file) {
        // A missing file is left alone.
        if (file.exists() && !file.canWrite()) {
            // Only the owner gets write permission; group and others are unchanged.
            file.setWritable(true, true);
        }
    }
}
