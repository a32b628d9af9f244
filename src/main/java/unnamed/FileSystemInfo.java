/*
 * Caches two parsed UNIX tables in static fields, the filesystem table (FsTab) and the disk usage
 * table (DiskFree), and answers lookups against them. Constructing an instance is what fills those
 * static fields, and every static lookup first calls ensureTables, which builds an instance when
 * either table or the instance is missing. findDfEntry maps a path to the df entry with the
 * longest matching mount point. findFstabEntry joins such an entry back to the filesystem table by
 * device name. Each error message is printed at most once per errorReported flag for the life of
 * the class.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class FileSystemInfo
{
    private static FileSystemInfo instance = null;
    private static FsTab fsTab = null;    // Unix fs table
    private static DiskFree dfTable = null;  // Unix file system usage table

    /**
     * One-shot guards for error messages: index 0 for the constructor, 1 for ensureTables and 2
     * for reloadTables. Once set they stay set, so later failures are silent.
     */
    private static boolean[] errorReported = {false, false, false};

    /**
     * Finds filesystems and disk usage information on a UNIX system.
     */
    public FileSystemInfo() throws IOException
    {
        super();
        // Each table is built in its own try, so one failing does not stop the other. A failed
        // build leaves that static field at its previous value: null on first use, or the older
        // table after a reload.
        try
        {
                fsTab   = new FsTab();
        }
        catch (Exception e)
        {
            if (!errorReported[0])
            {
                errorReported[0] = true;
                System.err.println("** FileSystem (FSTab): could not generate static fs table");
            }
        }
        try
        {
                dfTable = new DiskFree();
        }
        catch (Exception e)
        {
            if (!errorReported[0])
            {
                errorReported[0] = true;
                System.err.println("** FileSystem (DFOutPut): could not generate static df table");
            }
        }
    }

    private static void ensureTables()
    {
        try {
                // A table that failed to build stays null, so every later lookup tries again to
                // build both tables and rereads their sources each time.
                if (dfTable == null || fsTab == null || instance == null)
                {
                        instance = new FileSystemInfo();
                }
        }
        catch (Exception e)
        {
            if (!errorReported[1])
            {
                errorReported[1] = true;
                System.err.println("** FileSystem: could not ensure static tables");
            }
        }
    }

    public static void reloadTables()
    {
        try
        {
            // Rebuilds both tables unconditionally, even when they already exist.
            instance = new FileSystemInfo();
        }
        catch (IOException ioe)
        {
            if (!errorReported[2])
            {
                errorReported[2] = true;
                System.err.println("** FileSystem: could not recycle static tables");
            }
        }
    }

    public static Vector getDfEntries()
    {
        ensureTables();
        try
        {
            // Returns the table's own Vector rather than a copy. If no df table exists, the
            // NullPointerException is caught and an empty Vector is returned.
            return dfTable.entries;
        }
        catch (Exception e) { return new Vector(0); }
    }

    public static FsTabEntry findFstabEntry(DiskFreeEntry dfTableEntry)
    {
        ensureTables();
        if (dfTableEntry == null) return null;
        try
        {
            // Linear scan that returns the first entry whose device string equals the df entry's
            // device. No match, a missing table or a null element yields null.
            Enumeration fstabEnum = fsTab.entries.elements();
            while (fstabEnum.hasMoreElements())
            {
                FsTabEntry tempEntry = (FsTabEntry) fstabEnum.nextElement();
                if (tempEntry.device.equals(dfTableEntry.device)) return tempEntry;
            }
            return null; 
        }
        catch (Exception e) { return null; }
    }

    /**
     * Given a path return the df table entry whose mount point is
     * the deepest in matching parent subpath.
     */
    public static DiskFreeEntry findDfEntry(String path)
    {
        ensureTables();
        DiskFreeEntry currentChoice = null;

        DiskFreeEntry tempEntry = null;
        String safePath = "";
        String canonical = canonicalPath(path);
        try
        {
            Enumeration dfEnum = dfTable.entries.elements();
            while (dfEnum.hasMoreElements())
            {
                tempEntry = (DiskFreeEntry)dfEnum.nextElement();
                
                if(tempEntry == null) continue;
                
                // A mount point matches only on a whole path component. With mount points /, /usr
                // and /usr/local and the path /usr/localx/a, / matches because it ends with a
                // slash. /usr matches because the next path character is '/'. /usr/local fails
                // because the next character is 'x'.
                if (canonical.startsWith(tempEntry.mountPoint)
                    && (canonical.length() == tempEntry.mountPoint.length()
                        || tempEntry.mountPoint.endsWith("/")
                        || canonical.charAt(tempEntry.mountPoint.length()) == '/'))
                {
                    // The longest matching mount point wins, so the example picks /usr. When two
                    // lengths are equal, the earlier entry is kept.
                    if (currentChoice == null) 
                    {
                        currentChoice = tempEntry;
                    }
                    else if (currentChoice.mountPoint.length()<tempEntry.mountPoint.length())
                    {
                        currentChoice = tempEntry;
                    }
                }
            }
        }
        catch (NullPointerException npe)
        {
            if (dfTable == null)
            {
                System.err.println("FileSystem received a null df table!");
            }
            else if (tempEntry == null)
            {
                System.err.println("FileSystem received a null df table entry for "+canonical);
            }
            npe.printStackTrace();
        }
        catch (Exception e)
        {
            System.err.println("FileSystem exception getting df table entry "+canonical);
        }

        // Null when nothing matches or the table is missing. After an exception, this is the best
        // entry found before it.
        return currentChoice;
    }

    /**
     * Given a file return the df table entry whose mount point is
     * the deepest in matching parent subpath.
     */
    public static DiskFreeEntry findDfEntry(File f)
    {
        return findDfEntry(f.getPath());
    }

    public static boolean isLocalHD(FsTabEntry fse_)
    {
        // Each platform returns true only for its listed types and otherwise falls through to the
        // later checks. A Solaris vxfs filesystem, for example, still reaches the vxfs test.
        if (Platform.isSolaris && fse_.fsType.equals("ufs"))
        {
            return true;
        }
        if (Platform.isOsf1 && fse_.fsType.equals("hfs"))
        {
            return true;
        }
        if (Platform.isOs390 && fse_.fsType.equals("ufs"))
        {
            return true;
        }
        // Linux decides here: an unlisted type returns false without reaching the vxfs test or the
        // log line.
        if (Platform.isLinux)
        {
            String localTypes[] = {"ext2","ext3","reiserfs","jfs","xfs"};
            for (int i=0; i<localTypes.length; i++)
            {
                if (fse_.fsType.equals(localTypes[i]))
                {
                    return true;
                }
            }
            return false;
        }
        if (Platform.isAix && fse_.fsType.equals("jfs"))
        {
            return true;
        }
        if (fse_.fsType.equals("vxfs"))
        {
            return true;
        }

        System.err.println("#### FileSystem.isLocalHD: fste.getFSType() = "+fse_.fsType);


        // If __true__ then it's definitely local
        // otherwise return false and let the user chose.
        return false;
    }

    /**
     * Helper to ensure that a file's path has gone through the 
     * canonical process; falls back to the given path on failure.
     */
    public static String canonicalPath(String path)
    {
        try
        {
            File f = new File(path);
            return f.getCanonicalPath();
        }
        catch (Exception e)
        {
            return path;
        }
    }

}
