/*
 * Lazily created singleton cache that maps file keys to files. It also keeps each file's
 * modification time and a reverse file-to-key map alongside. Subclasses supply the base directory
 * and subdirectories.
 */
package unnamed;

import java.io.File;
import java.util.Hashtable;

public abstract class FileCache {
    private static FileCache instance = null;
    private Hashtable filesByKey = new Hashtable();
    private boolean enabled = DebugLog.isDebugEnabled();
    private Hashtable keysByFile = new Hashtable();
    private Hashtable timestamps = new Hashtable();

    public static FileCache getInstance() {
        if (instance == null) {
            instance = new DefaultFileCache();
        }
        return instance;
    }

    public abstract File getBaseDirectory();

    public abstract File getSubdirectory(String p_rest);

    public File getFile(FileKey p_key) {
        Object value = filesByKey.get(p_key);
        if (value != null) return (File) value;
        else return null;
    }

    public void putFile(FileKey p_key, File p_file) {
        filesByKey.put(p_key, p_file);
        // The timestamp is taken when the file is stored; a file missing then records 0, as
        // File.lastModified returns.
        timestamps.put(p_key, new Long(p_file.lastModified()));
        keysByFile.put(p_file, p_key);
    }


}
