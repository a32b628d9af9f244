package unnamed;

import com.zerog.ia.installer.util.magicfolders.MagicFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 
 * RepositoryManager is responsible for locating the user and system registry files
 * and determining the correct permissions for writing to such
 * files.
 * Its subclass loads and stores the repositories (FileRepositoryManager, from getInstance).
 * 
 */
public abstract class RepositoryManager {

		 public abstract Registry loadGlobalRepository() throws IOException, ModelBuildException;
		 public abstract Registry loadLocalRepository(String installFolder) throws IOException, ModelBuildException;
		 public abstract void storeRepository(Registry repositoryToStore) throws IOException;
		 public abstract void storeRepository(Registry repositoryToStore, boolean overideDateOnCheck) throws IOException;

		private static RepositoryManager instance;

		 /**
		  * Created on the first call, with no synchronization; later calls return the same
		  * FileRepositoryManager.
		  */
		 public static RepositoryManager getInstance(){
		    if(instance == null){
                instance = new FileRepositoryManager();
			}
			return instance;
        }

    public static final boolean debug = DebugLog.isDebugEnabled();
    /**
     * The leading dot hides the file from default directory listings on Unix-like systems.
     */
    private String registryFileName = ".com.zerog.registry.xml";
    /**
     * Both path tables are static yet rebuilt by every constructor call, so the last instance
     * created decides the paths every instance uses.
     */
    private static String[] candidatePaths;
    private static String[] fallbackPaths;
    /**
     * The global registry file once found; every later lookup returns it without searching.
     */
    private File repository = null;
    private File location = null;
    /**
     * The file each loaded or created registry is stored to, keyed by the registry object.
     */
    private Hashtable repositoryFiles = new Hashtable();

    public RepositoryManager() {
        try {
            // Indexes 0 to 3 must line up with fallbackPaths and with the os.name branches in
            // locateGlobalRepository.
            candidatePaths = new String[] {
                // 1. Mac OSX Repository Path
                    "/Library/Preferences",

                    // 2. Mac "classic" Repository
                    MagicFolder.get(981).getPath(),

                    // 3. Windows Repository
                    new File(MagicFolder.get(159).getPath(), "Zero G Registry").getAbsolutePath(),

                    // 4. All other platforms (e.g. *nix)
                    "/var" };
        } catch (Throwable ex) {
            // Any failure while building the table, including errors, switches every designated
            // path to the user's home directory.
            System.err.println("Unable to initialize designated repository location");
            System.err.println("Using fallback locations");
            candidatePaths = new String[] {
                // 1. Mac OSX Repository Path
                    System.getProperty("user.home") + "/Library/Preferences",

                    // 2. Mac "classic" Repository
                    System.getProperty("user.home"),

                    // 3. Windows Repository
                    System.getProperty("user.home"),

                    // 4. All other platforms (e.g. *nix)
                    System.getProperty("user.home") };
        }
        // Define the fallback paths to be used when the designated paths are not writable
        fallbackPaths = new String[] {
        // 1. Mac OSX Repository Path
                System.getProperty("user.home") + "/Library/Preferences",

                // 2. Mac "classic" Repository
                System.getProperty("user.home"),

                // 3. Windows Repository
                System.getProperty("user.home"),

                // 4. All other platforms (e.g. *nix)
                System.getProperty("user.home")

        };
    }

    /**
     * Each call goes through the lookup, which only searches the first time; after that the cached
     * result is returned.
     */
    public File getRepository() {
        return locateGlobalRepository();
    }

    /**
     * Locates and returns the global repository manager file
     */
    public File locateGlobalRepository() {
        File tempFile = null;
        // The search runs until a location is found; a null result is not cached, so later calls
        // search again.
        if (repository == null) {
            if (debug)
                System.err.println("RepositoryManager: Trying to locate the global registry repository");
            // When os.name is null, nothing is searched and null is returned.
            String OS = System.getProperty("os.name");
            if (OS != null) {
                File f = null;
                // "mac os x" is tested before "mac os" because it is an exact match and must take
                // index 0, not the classic index 1.
                if (OS.equalsIgnoreCase("mac os x")) {
                    tempFile = resolveRepository(candidatePaths[0], fallbackPaths[0]);
                    if (tempFile != null)
                        repository = tempFile;
                } else if (OS.equalsIgnoreCase("mac os")) {
                    // Set the repository prefs
                    tempFile = resolveRepository(candidatePaths[1], fallbackPaths[1]);
                    if (tempFile != null)
                        repository = tempFile;
                } else if (OS.startsWith("Win")) {
                    // A missing Windows directory is made and hidden before resolving. mkdir makes
                    // only the last level, so if the parent is missing the primary test fails and
                    // the fallback under user.home is tried.
                    f = new File(candidatePaths[2]);

                    // If the repository does not exist, attempt to create it,
                    // make hidden.
                    if (!f.exists()) {
                        f.mkdir();
                        String cmdLine = "attrib";
                        String[] cmdline = { cmdLine,
                                "+h",
                                "\"" + f.getAbsolutePath() + "\"" };
                        // attrib +h marks the directory hidden. The path is quoted because it may
                        // contain spaces, as "Zero G Registry" does.
                        Platform.runCommand(cmdline, false, "", false, true);
                    }

                    // Set the repository prefs
                    tempFile = resolveRepository(candidatePaths[2], fallbackPaths[2]);
                    if (tempFile != null)
                        repository = tempFile;
                } else {
                    tempFile = resolveRepository(candidatePaths[3], fallbackPaths[3]);
                    if (tempFile != null)
                        repository = tempFile;
                }

            }
        }
        // The cached file may be the fallback under user.home rather than the designated path.
        return repository;
    }

    /**
     * Returns a usable repository file under the primary path, or under the
     * fallback path if the primary one is not usable; null if neither is.
     */
    private File resolveRepository(String primaryPath, String fallback) {
        // Checks the primary path and then the fallback path in the same way (isUsable).
        // A null primary path skips the fallback too, so the result is null.
        if (primaryPath != null) {
            File f = registryFileIn(primaryPath);
            if (isUsable(f))
                return f;

            // Execution reaching this point means either the repository
            // does not
            // exist in its designated path or the designated path has
            // permissions
            // not suitable for writing the repository there. Try to select
            // a
            // fallback that allows writing.
            System.err.println("RepositoryManager: Trying fallback repository location...");
            File ff = registryFileIn(fallback);
            if (debug)
                System.err.println("RepositoryManager: Looking for repository in: " + ff.toString());
            if (isUsable(ff))
                return ff;
        }
        System.err.println("RepositoryManager: Unable to find suitable location for repository");
        return null;
    }

    /**
     * The registry file inside the directory, canonical when that can be worked out.
     */
    private File registryFileIn(String directory) {
        try {
            // The canonical form keeps one registry file from appearing under two different path
            // spellings.
            return new File(new File(directory, getRegistryFileName()).getCanonicalPath());
        } catch (IOException ioex) {
            return new File(directory, getRegistryFileName());
        }
    }

    /**
     * A non-empty file is usable if it can be read and written. If it is missing or empty, the
     * location counts as usable when an empty file can be created there.
     */
    private static boolean isUsable(File f) {
        // An empty existing file is treated like a missing one, so the create-and-delete
        // test runs on it.
        if (f.exists() && f.length() > 0) {
            if (debug)
                System.err.println("    exists");
            // An existing registry needs both read and write access; a read-only one fails here,
            // so the fallback is tried.
            if (f.canRead() && f.canWrite()) {
                if (debug)
                    System.err.println("    can read and write");
                return true;
            }
            if (debug)
                System.err.println("    insufficient permissions");
        } else {
            if (debug)
                System.err.println("    does not exist");
            // The test creates the file and then deletes it. The path returned may not
            // exist yet, and an empty file that was already there is removed.
            try {
                // Creating the file shows the directory is writable. In a missing directory this
                // throws FileNotFoundException, an IOException, so the location is rejected.
                FileOutputStream fos = new FileOutputStream(f);
                fos.close();
                f.delete();
                if (debug)
                    System.err.println("    can read and write");

                return true;
            } catch (IOException ioe) {
                if (debug)
                    System.err.println("    can't write at location");
            }
        }
        return false;
    }

    /**
     * Gives the canonical path of the registry file inside the given directory. If canonicalizing
     * fails, the absolute path is used. A null directory gives null.
     */
    public File getLocalRepository(String directoryName) {
        File f;
        if (directoryName != null) {
            // Unlike the global lookup, this runs no usability test and has no fallback.
            f = new File(directoryName, getRegistryFileName());
            try {
                f = new File(f.getCanonicalPath());
            } catch (IOException ioe) {
                f = new File(f.getAbsolutePath());
            }
            System.err.println("RepositoryManager: Local repository location is: " + f);
            return f;
        }
        return null;
    }

    public String getRegistryFileName() {
        return registryFileName;
    }

    /**
     * A null file (no usable location was found) forgets the registry's file.
     */
    public void setRepositoryFile(Registry registry, File file) {
        // Hashtable rejects null values, so a null file removes the entry instead. A null registry
        // throws NullPointerException either way.
        if (file == null)
            repositoryFiles.remove(registry);
        else
            repositoryFiles.put(registry, file);
    }

    /**
     * The file the registry was loaded from or created for; null for a registry this manager did
     * not load.
     */
    public File getRepositoryFile(Registry registry) {
        // The lookup uses the registry's equals and hashCode; a null registry throws
        // NullPointerException.
        return (File) repositoryFiles.get(registry);
    }
}
