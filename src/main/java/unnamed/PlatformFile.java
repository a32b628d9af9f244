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
        this(file.getPath());
    }

    public PlatformFile(String parent, String child) {
        super(Platform.normalizeSeparators(parent), Platform.normalizeSeparators(child));
    }

    public PlatformFile(File parent, String child) {
        super(parent, Platform.normalizeSeparators(child));
    }

    /**
     * The file's last name: "c.txt" for "a/b/c.txt"; a root keeps its path ("/", "C:\").
     */
    public static String nameOf(File file) {
        String name = file.getName();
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
}
