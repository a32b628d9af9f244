package unnamed;

import com.zerog.ia.installer.context.FileActionResource;
import com.zerog.ia.installer.context.ZipFileActionResource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Looks up named entries first in the execute zip and then in archives on the class path, handing
 * out one shared instance.
 */
public class ZipResourceLoader {
    private static ZipResourceLoader instance = null;
    private Vector zipFiles = null;
    private Vector classPathZips = null;
    // runtime and tool archives that are never opened from the class path
    private static final String[] jdkArchiveNames = {
          "lib/classes.zip",
          "lib/classes.jar",
          "lib/tools.jar",
          "lib/dt.jar",

           "trustlib/tclasses.zip",
           "java/trustlib",
           "java/classes",

          "classes/classes.zip",

          "lib/rt.jar",
          "lib/i18n.jar",

          "ndeditors.zip",
          "ndlicense.zip",
          "ndmisc.zip",
          "ndui.zip",

          "swing.jar",

          "support.jar",
          "support1.jar",
          "windows.jar",
          "jlf.jar",
          "motif.jar",
          "mac.jar",

          "classes.ms.zip",
          "mrjclasses.zip",
          "jdkclasses.zip",
          "jreclasses.zip"
          };

    /**
     * Synchronized so concurrent first calls create one instance, which opens every archive only
     * once.
     */
    public synchronized static ZipResourceLoader getInstance() {
        if (instance == null)
            instance = new ZipResourceLoader();
        return instance;
    }

    private ZipResourceLoader() {
        // Class path archives are opened before the execute zip, yet searched only after it.
        classPathZips = openClassPathZips(System.getProperty("java.class.path"));

        zipFiles = new Vector();
        try {
            String executeFilename = Platform.getExecuteZipPath();
            if (executeFilename != null) {
                addZipFile(executeFilename);
                File f = new File(executeFilename);
            } else {
                // A missing execute zip path is reported as fatal, as is an IOException while
                // opening it.
                Assert.fail("The Execute.zip file could not be located: ");
            }
        } catch (IOException e) {
            // the execute zip could not be opened
            Assert.fail("The execute.zip or resource.zip could not be located: " + e);
        }
    }

    public void addZipFile(String zipFileName) throws IOException {
        // Null or empty names are ignored without error.
        if (zipFileName != null && !zipFileName.equals("")) {
            ZipFile zipFile = new ZipFile(zipFileName);
            zipFiles.addElement(zipFile);
        }
    }

    public ZipFile getZipFileForEntry2(String entryName) throws IOException {
        ZipFile zf;
        // Zips from addZipFile take precedence over class path archives holding the same entry
        // name.
        zf = findZipWithEntry(entryName, zipFiles);
        if (zf == null) {
            zf = findZipWithEntry(entryName, classPathZips);
        }
        if (zf == null) {
            throw new IOException("No zip file found for entry: " +  entryName) {};  
        }
        DebugLog.logDebug("ZGResourceLoader::getZipFileForEntry()- " + entryName + " in " + zf.getName());
        return zf;
    }

    private ZipFile findZipWithEntry(String entry, Vector zips) {
        ZipFile foundIn = null;
        // Returns the first archive in vector order that holds the entry, or null when none does.
        for (Enumeration e=zips.elements(); e.hasMoreElements();) {
            ZipFile zf2 = (ZipFile)e.nextElement();
            ZipEntry ze = zf2.getEntry(entry);
            if (ze != null) {
                foundIn = zf2;
                break;
            }
        }
        return foundIn;
    }

    public InputStream getEntryStream(String entryName) throws IOException {
        ZipFile zf = getZipFileForEntry2(entryName);
        ZipEntry ze = zf.getEntry(entryName);
        // The stream comes from the shared ZipFile, which stays open for other lookups.
        return zf.getInputStream(ze);
    }


    public FileActionResource getFileActionResource(String entryName) throws IOException {
        ZipFile zf = getZipFileForEntry2(entryName);
        return new ZipFileActionResource(zf, entryName);
    }

    /**
     * Opens the class path entries that are zip or jar files,
     * skipping the runtime archives.
     */
    private static Vector openClassPathZips(String classPathStr) {


        Vector classPathZips = new Vector();

        // Each class path element is tried as an archive; directories and unreadable files fail to
        // open and are dropped.
        for (StringTokenizer st = new StringTokenizer(classPathStr, File.pathSeparator);
                st.hasMoreTokens();) {

            String token = st.nextToken();

            // If the token is one of the runtime support jars, then skip it.
            // Check against all of the elements in the jdkArchiveNames array.

            boolean containedInBlacklist = isRuntimeArchive(token);
            if (!containedInBlacklist) {
                ZipFile z = null;
                try {
                    z = new ZipFile(token);
                    classPathZips.addElement(z);
                } catch (IOException e) {
                    // Not a zip file.
                }
            }
        }

        return classPathZips;
    }

    /**
     * Check to see if this jar is a runtime or install engine jar that
     * we do not want to open for this application.
     */
    private static boolean isRuntimeArchive(String jarPath) {

        boolean containedInBlacklist = false;
        int blackListCount = 0;

        // Make sure the the jarPath uses forward slashes for file
        // separator so we can do comparisons against the blacklist
        // consistently.
        String normalizedPath = jarPath.replace(File.separatorChar, '/');
        // Lowercasing makes the suffix match case-insensitive, so "LIB\RT.JAR" on Windows matches
        // "lib/rt.jar".
        normalizedPath = normalizedPath.toLowerCase();

        // Do a sequential check against the blacklist.

        while ((!containedInBlacklist) && (blackListCount < jdkArchiveNames.length)) {
            // Suffix matching also catches names that merely end with an entry, such as
            // "myswing.jar" against "swing.jar".
            containedInBlacklist = normalizedPath.endsWith(jdkArchiveNames[blackListCount]);
            blackListCount++;
        }

        return containedInBlacklist;
    }

    /**
     * Get the sea_loc file. It is looked for in the parent directory first,
     * then in the directory itself.
     */
    public static File getSeaLocFile(String curDir)
    {
        // The parent directory wins when both locations hold the file.
        File in = new File(curDir + "/../sea_loc");
        if (in.exists())
            return in;

        File out =  new File(curDir + "/sea_loc");
        // When neither exists, the path in curDir is returned anyway, so callers must check
        // exists() themselves.
        if (out.exists())
            return out;
        else return out;
    }
}
