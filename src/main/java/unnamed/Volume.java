package unnamed;

import java.io.File;

/**
 * A place files are installed to (a drive, a mount point): its name, whether it can be used, the
 * bytes free on it, and which files lie on it.
 */
public interface Volume {

    /**
     * The volume's name, its root path ("C:\\", "/home").
     */
    public String getSeparator();

    /**
     * This is separate from free space, which getMaxSize reports as -1 when unknown.
     */
    public boolean isAccessible();

    /**
     * Bytes free on the volume, or -1 when unknown.
     */
    public long getMaxSize();

    /**
     * Whether the file lies on this volume.
     */
    public boolean accepts(File file);
}
