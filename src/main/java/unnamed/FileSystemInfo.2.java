package unnamed;

import java.io.File;

/**
 * Describes a target file system: its path separator, whether it can be used, its size limit and
 * which files it takes.
 */
public interface FileSystemInfo
{
    public abstract String getSeparator();
    public abstract boolean isAccessible();
    public abstract long getMaxSize();
    public abstract boolean accepts(File file);
}
