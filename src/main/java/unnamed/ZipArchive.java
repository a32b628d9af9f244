package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * a helper class to manage zip files
 */
public class ZipArchive {

    /**
     * the list containing all of the zip files
     */
    private static final Vector archives;
    /**
     * the wrapped ZipFile object
     */
    private final ZipFile zipFile;
    /**
     * the entry cache
     */
    private final Hashtable entries;
    /**
     * the entries that have not been indexed into the entry cache yet
     */
    private Enumeration pendingEntries;

    static {
        // Built once when the class is first used, from the class path as it is at that moment.
        archives = new Vector();
        loadArchives();
    }

    private static void loadArchives() {

        // finds the archive files in the user's class path
        for (StringTokenizer filepaths = new StringTokenizer(Platform.classPath, Platform.pathSeparator, false);
             filepaths.hasMoreTokens(); ) {
            String filepath = filepaths.nextToken();
            File file = new File(filepath);

            if (file.exists()) {
                String path = Platform.normalizePath(PlatformFile.canonicalPath(file));
                // Directories are skipped; every other existing class path entry is opened as a
                // zip, and one that fails to open is reported and left out of the list.
                if (!file.isDirectory()) {
                    try {
                        archives.addElement(new ZipArchive(path));
                    } catch (IOException e) {
                        System.err.println("Unable to open zip file: " + path);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * gets the zip file archive array
     *
     * @return the array of zip file archives
     */
    public static ZipArchive[] getArchives() {
        ZipArchive[] result = new ZipArchive[archives.size()];
        archives.copyInto(result);
        return result;
    }

    /**
     * Constructs a ZipArchive object from a zip file.
     *
     * @param filepath the name of the zip file
     * @throws IOException
     */
    public ZipArchive(String filepath)
            throws IOException {
        this(new File(filepath));
    }

    /**
     * Constructs a ZipArchive object from a zip file.
     *
     * @param file the zip file
     * @throws IOException
     */
    public ZipArchive(File file)
            throws IOException {
        entries = new Hashtable();
        zipFile = new ZipFile(file);
        pendingEntries = zipFile.entries();
    }

    /**
     * indexes entries up until the target entry is found
     *
     * @param entryName the name of the target entry
     */
    private void indexUntil(String entryName) {

        // have all the entries already been indexed?
        if (pendingEntries == null) {
            return;
        }
        // is the target entry cached?
        if (hasEntry(entryName)) {
            return;
        }
        // are there entries waiting to be indexed?
        if (pendingEntries.hasMoreElements()) {
            do {
                // index the entry
                indexEntry((ZipEntry) pendingEntries.nextElement());
                // has the target entry been cached?
            } while (!(hasEntry(entryName)) && pendingEntries.hasMoreElements());
        }
        // have all entries been indexed?
        if (!pendingEntries.hasMoreElements()) {
            pendingEntries = null;
        }
    }

    /**
     * is the target entry cached?
     *
     * @param entryName the name of the target entry
     * @return if the target entry is cached
     */
    private boolean hasEntry(String entryName) {
        // A null name always reports false, which is what makes indexUntil(null) run to the end.
        return entryName != null && entries.get(entryName) != null;
    }

    /**
     * indexes a zip entry in the entry cache
     *
     * @param zipEntry the zip entry
     */
    private void indexEntry(ZipEntry zipEntry) {
        entries.put(entryKey(zipEntry), zipEntry);
    }

    /**
     * gets the entry key for a zip file entry
     *
     * @param zipEntry the zip entry
     */
    private String entryKey(ZipEntry zipEntry) {
        // Backslashes become forward slashes before trimming and normalizing, so an entry stored
        // with either separator is found under the same key.
        return Platform.normalizePath(Platform.trimPath(zipEntry.getName().replace('\\', '/')));
    }

    /**
     * Is another object equal to this zip file archive?
     *
     * @param obj the object to be tested
     * @return if the other object is equal
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ZipArchive) {
            ZipArchive zipFileArchive = (ZipArchive) obj;
            // Two archives are equal when their zip file names match, whatever their cached
            // entries.
            return zipFile.getName().equals(zipFileArchive.zipFile.getName());
        } else {
            return false;
        }
    }

    /**
     * gets the path to the zip file
     *
     * @return the path to the zip file
     */
    public String getPath() {
        return zipFile.getName();
    }

    /**
     * gets a zip file entry
     *
     * @param entryName the entry name
     * @return the zip file entry
     */
    public ZipEntry getEntry(String entryName) {
        // The lookup key is normalized the same way as the index keys, or cached entries would not
        // be found.
        String key = Platform.normalizePath(entryName);
        indexUntil(key);
        return (ZipEntry) entries.get(key);
    }

    /**
     * does a zip file entry exist?
     *
     * @param entryName the entry name
     * @return if the zip file entry exists.
     */
    public boolean exists(String entryName) {
        // A directory counts as existing when any entry lies under it, even if the zip has no
        // entry for the directory itself.
        return getEntry(entryName) != null || list(entryName).length > 0;
    }

    /**
     * gets the entries in a directory
     *
     * @param directoryName the name of the directory
     * @return the entries in the directory
     */
    public String[] list(String directoryName) {
        return listEntries(directoryName, false, false);
    }

    /**
     * Matches raw entry names against the normalized name plus "/". When childrenAreFulls is true,
     * every non-directory entry in the subtree is listed; otherwise only direct children. When
     * appendSlash is true, the full entry name is returned in place of the name relative to the
     * directory.
     */
    public String[] listEntries(String targetDirectoryName,
                                boolean childrenAreFulls, boolean appendSlash) {
        indexUntil(null);
        Vector dirEntries = new Vector();
        int na = targetDirectoryName.length();
        String targetDirectoryName2 = new StringBuffer().append(
                Platform.normalizePath(targetDirectoryName)).append("/").toString();
        for (Enumeration entryEnumeration = entries.elements(); entryEnumeration.hasMoreElements(); ) {
            ZipEntry zipEntry = (ZipEntry) entryEnumeration.nextElement();
            String entryName = zipEntry.getName();
            if (entryName.length() > na + 1 &&
                    entryName.startsWith(targetDirectoryName2)) {
                String nameInDir = entryName.substring(na + 1);
                if (childrenAreFulls) {
                    if (!(nameInDir.endsWith("/"))) {
                        dirEntries.addElement(appendSlash ? entryName : nameInDir);
                    }
                } else {
                    // The last character is ignored so a subdirectory counts as a direct child;
                    // e.g. with target "a", "a/b/" gives "b" and is kept, while "a/b/c.txt" gives
                    // "b/c.tx" and is dropped.
                    if (nameInDir.substring(0, nameInDir.length() - 1).indexOf('/') == -1) {
                        dirEntries.addElement(appendSlash ? entryName : nameInDir);
                    }
                }
            }
        }
        String[] en = new String[dirEntries.size()];
        for (int i = 0; i < dirEntries.size(); i++)
            en[i] = (String) dirEntries.elementAt(i);
        return en;
    }

    /**
     * Closes the zip file when the object is collected; any error while closing is ignored.
     */
    public void finalize() {
        try {
            zipFile.close();
        } catch (Exception noException) {
        }
    }
}
