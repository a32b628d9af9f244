package unnamed;

import com.zerog.ia.installer.InstallComponent;
import com.zerog.ia.installer.Installer;
import com.zerog.ia.installer.actions.InstallDirectory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;

/**
 * Utility methods for install directories, per-entry zip timestamps and file modification times.
 */
public class InstallFileUtil {

    /** Finds the nearest existing directory on the path and checks that a
     * test file can be written there. A directory created for the test is
     * removed again.
     */
    public static boolean ensureWritableDirectory(String pathString)
    {
        File file = new File(pathString);
        // Walks up by cutting the path at its last Platform.fileSeparator until an existing path is found. If no
        // Platform.fileSeparator remains, the loop stops on a path that may still not exist.
        while (!file.exists()) {
            int slashIndex = file.getPath().lastIndexOf(Platform.fileSeparator);
            if (slashIndex > -1) {
                file = new File(file.getPath().substring(0, slashIndex));
            }
            else break;
        }

        // Recorded before mkdirs so that only a directory created by this test is deleted
        // afterwards.
        boolean dirExisted = file.exists();
        try {
            // mkdir is the fallback when mkdirs throws. Failures here are ignored because the
            // write test below decides the result.
            file.mkdirs();
        }
        catch (Exception e) {
            try {
                file.mkdir();
            }
            catch (Exception e1) {
            }
        }

        try {
            // The test file sits directly in the directory found above, which may be an ancestor
            // of the requested path.
            File testFile = new File(file.getPath() + Platform.fileSeparator + "test");
            // Takes the first free name among test, test1, test2 and so on, so an existing file is
            // never overwritten or deleted.
            int count = 1;
            while (testFile.exists()) {
                testFile = new File(file.getPath() + Platform.fileSeparator + "test" + count++);
            }

            // PrintStream reports write errors only through checkError and never throws them, so
            // the result rests mainly on this open succeeding.
            FileOutputStream fos = new FileOutputStream(testFile);
            PrintStream stream = new PrintStream(fos);
            stream.println("I can write here!");
            stream.close();
            fos.close();
            // Results of both deletes are ignored. The return value rests only on the write having
            // succeeded.
            testFile.delete();
            if (!dirExisted) {
                file.delete();
            }
            return true;
        }
        catch (Exception e) {
            // Any failure to open or write the test file yields false.
            return false;
        }
    }

    /** Creates an install directory action whose destination path is the
     * given directory, or the parent of the given file.
     */
    public static InstallDirectory newInstallDirectory(Installer installer, final File destination) {
        // The path is computed from the captured File on every call, so it reflects whether that
        // path is a directory at call time.
        InstallDirectory action = new InstallDirectory() {
            // Assigned in an instance initializer from the captured final parameter, since an
            // anonymous class has no constructor of its own.
            private final File directory;

            {
                directory = destination;
            }

            @Override
            public String getDestinationPath() {
                // Empty when no directory was given.
                String destinationPath = "";
                if (directory != null) {
                    if (directory.isDirectory()) {
                        destinationPath = directory.getAbsolutePath();
                    } else {
                        // A path that is not a directory, including one that does not exist yet,
                        // resolves to its parent plus a trailing separator.
                        destinationPath = (new StringBuffer()).
                            append(directory.getParent()).
                            append(File.separator).
                            toString();
                    }
                }

                return destinationPath;
            }
        };
        action.setInstaller(installer);
        // destination must not be null here, since getName is called on it directly.
        action.setDestinationName(destination.getName());
        return action;
    }

    /** Creates the directory with the default permissions.
     */
    public static synchronized boolean createDirectory(File destination, final InstallComponent component, boolean record, boolean batchFCOps, boolean traverseSymbolicLinks, boolean replaceExistingDirs, final boolean registerWithMasterInstaller, final long lastModified) throws Exception
    {
        // Passing defaultPermissions means no mode change is ever queued for this directory or its
        // parents.
        return createDirectoryWithPermissions(destination, component, record, batchFCOps, traverseSymbolicLinks, replaceExistingDirs, registerWithMasterInstaller, lastModified, defaultPermissions);
    }



    /** Creates the directory and any missing parents, queueing a mode change
     * when permissions other than the default are given.
     */
    public static synchronized boolean createDirectoryWithPermissions(File destination, final InstallComponent component, final boolean record, final boolean batchFCOps, final boolean traverseSymbolicLinks, final boolean replaceExistingDirs, final boolean registerWithMasterInstaller, final long lastModified, String permissions) throws Exception
    {
        // Parents are created first by recursion, top-down. The recursion ends at the first parent
        // that already exists as a directory.
        if (!destination.exists()) {
            // Both creation methods lock the InstallFileUtil class, so the recursive call below
            // re-enters that lock. The parent is taken from the path PlatformFile.canonicalPath
            // returns, not from the path given.
            String tempPath = PlatformFile.canonicalPath(destination);
            destination = new File(tempPath);
            String parent = destination.getParent();
            // When Platform.isMacClassic is set, a parent ending in ':' gets File.separator appended before
            // the recursive call.
            if (Platform.isMacClassic && parent.endsWith(":")) {
                parent += File.separator;
            }
            // Parents always get registerWithMasterInstaller false and default permissions. Only
            // this directory can receive a mode change.
            if (createDirectory(new File(parent), component, record, batchFCOps, traverseSymbolicLinks, replaceExistingDirs, false, lastModified)) {
                // mkdir, not mkdirs, because the parent exists by now. A false return leaves any
                // parents made by the recursion in place.
                if (destination.mkdir()) {
                    // Recorded only with a component, record set and master registration off.
                    if (component != null && record && !registerWithMasterInstaller) {
                        RegistryFacade.getInstance().registerResource(new DirectoryLogItem(component, destination.getAbsolutePath(), replaceExistingDirs, batchFCOps));
                    }
                    if (destination.exists()) {
                        // permissions must be non-null. Only a value other than defaultPermissions
                        // queues a chmod, and only when Platform.isMacOSX or Platform.isUnix is set.
                        if (!permissions.equals(defaultPermissions))
                            if (Platform.isMacOSX || Platform.isUnix)
                                FileCommandBatch.getInstance().queueModeChange(destination.getAbsolutePath(), permissions, false);

                        // -1 means no timestamp to apply.
                        if (lastModified != -1L)
                            setLastModifiedTime(destination, lastModified);
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else if (!destination.isDirectory()) {
            // An existing directory returns true with nothing done. An existing plain file is an
            // error.
            String tempPath = PlatformFile.canonicalPath(destination);
            throw new Exception("Cannot replace existing file \"" + tempPath + "\" with a directory");
        }
        return true;
    }

    /** Truncates a millisecond timestamp to whole seconds.
     */
    static public long roundToSeconds(long epochTime) {
        // Truncates toward zero, e.g. 1234567 gives 1234000 and -1500 gives -1000.
        return (epochTime / 1000l * 1000l);
    }

    /**
     * Parses base 16, e.g. "1f4" gives 500. A null or unparseable string gives -1, the same "no
     * time" value used by setLastModifiedTime.
     */
    public static long parseHexTime(String extra) {
        long epochTime = -1L;
        if (extra != null) {
            try {
                // A leading '-' is accepted, so "-1" also gives -1. A value above
                // 7fffffffffffffff, e.g. "8000000000000000", throws NumberFormatException and
                // gives -1.
                epochTime = Long.parseLong(extra, 16);
            } catch (NumberFormatException e) {
                epochTime = -1L;
            }
        }

        return epochTime;
    }


    /** Reads the entry's time from its 'extra' field as a hex value when
     * present, otherwise from ZipEntry.getTime().
     */
    public static long getZipEntryTime(ZipEntry entry) {
        long epoch = -1L;

        byte[] data = entry.getExtra();

        // Any non-null extra field is read as hex text in the platform charset. If it does not
        // parse, the result is -1 and getTime is not consulted.
        if (data != null) {
            String extra = new String(data);
            epoch = InstallFileUtil.parseHexTime(extra);
        } else {
            // ZipEntry.getTime returns -1 when the entry has no time, the same value used here for
            // none.
            epoch = entry.getTime();
        }

        return epoch;
    }


    /** File.setLastModified looked up by reflection; null when the JVM does
     * not provide it.
     */
    public static Method setLastModifiedMethod = null;
    /**
     * Both fields are declared above the static block. Initializers run in textual order, so a
     * later "= null" would wipe what the block sets.
     */
    public static Class fileClass = null;
    static {
        try {
            // If the lookup fails for any reason, setLastModifiedMethod stays null and
            // setLastModifiedTime does nothing.
            Class cls = fileClass != null ? fileClass : (fileClass = loadClass("java.io.File"));
            // A missing java.io.File comes out of loadClass as NoClassDefFoundError, which the
            // Throwable catch also takes.
            setLastModifiedMethod = cls.getMethod("setLastModified", new Class[] {long.class});
        } catch (Throwable t) {
            System.err.println("Platform: File.setLastModified not supported by current JVM");
            setLastModifiedMethod = null;
        }
    }

    public static void setLastModifiedTime(File file, long lastModified) {
        // Errors from the call are printed, not thrown, so a failed timestamp never stops the
        // caller.
        if (setLastModifiedMethod != null && lastModified != -1L) {
            try {
                // Method.invoke wraps exceptions thrown by the call in InvocationTargetException,
                // which the Throwable catch also takes.
                setLastModifiedMethod.invoke(file, new Object[] {new Long(lastModified)});
            } catch (Throwable t) {
                System.err.println("Platform: exception occurred setting timestamp");
                t.printStackTrace();
            }
        }
    }

    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so callers need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Compared by equals in createDirectoryWithPermissions. Any other value there queues a chmod.
     */
    public static String defaultPermissions = "NO_PERMISSIONS";
}
