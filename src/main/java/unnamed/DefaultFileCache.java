package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The file cache of an install: a folder in the session's temp folder, removed with it.
 */
public class DefaultFileCache extends FileCache {

    private File baseDirectory = null;

    public File getBaseDirectory() {
        // Worked out once, on first use.
        if (baseDirectory == null) {
            try {
                // If the session temp folder cannot be had, the cache goes under the system temp
                // folder instead.
                baseDirectory = new File(ZeroGTempDir.getSessionTempDir(), "filecache");
            } catch (IOException e) {
                baseDirectory = new File(ZeroGTempDir.getSystemTempDir(), "filecache");
            }
            baseDirectory.mkdirs();
        }
        return baseDirectory;
    }

    /**
     * The folder at the relative path under the cache's folder, made if missing.
     */
    public File getSubdirectory(String p_rest) {
        // p_rest may span several levels; mkdirs makes each missing one.
        File dir = new File(getBaseDirectory(), p_rest);
        dir.mkdirs();
        return dir;
    }
}
