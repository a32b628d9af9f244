package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The archive the running installer was started from (the jar holding its classes and the
 * project's resources).
 */
public class InstallerArchive extends ZipArchive {
    private static InstallerArchive instance = null;
    private ZipFile resources = null;

    private InstallerArchive(String path) throws IOException {
        super(path);
    }

    /**
     * Null when the installer does not run from an archive (its classes are in a folder) or the
     * archive cannot be opened.
     */
    public static synchronized InstallerArchive getInstance() {
        // A failed open leaves instance null, so the next call tries again.
        if (instance == null) {
            String path = Platform.getArchiveContaining("com/zerog/ia/installer/Installer.class");
            if (path != null && !new java.io.File(path).isDirectory()) {
                try {
                    instance = new InstallerArchive(path);
                } catch (IOException e) {
                    System.err.println("Unable to open the installer archive " + path + ": " + e);
                }
            }
        }
        return instance;
    }

    /**
     * The entry of this archive with that name (separators either way, no leading slash); when the
     * archive lacks it, the resource of that name on the class path.
     */
    public synchronized InputStream getResourceStream(String name) throws IOException {
        // Example: "\lib\a.txt" and "/lib/a.txt" both become "lib/a.txt".
        String entryName = name.replace('\\', '/');
        while (entryName.startsWith("/")) {
            entryName = entryName.substring(1);
        }
        ZipEntry entry = getEntry(entryName);
        if (entry != null) {
            // Opened once on first use and kept open. Every stream returned comes from this one
            // ZipFile.
            if (resources == null) {
                resources = new ZipFile(getPath());
            }
            return resources.getInputStream(entry);
        }
        InputStream in = Platform.getResourceStream(entryName);
        if (in == null) {
            // The message carries the name as given, not the normalized one.
            throw new FileNotFoundException(name);
        }
        return in;
    }
}
